<% String title = "manageCertificationProfiles: initSearch"; String action = "/console/certification/cp/manageCertificationProfiles"; String submit = "search"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/certification/cp/manageCertificationProfiles.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
