<% String title = "manageCertificationProfiles: initUpdate"; String action = "/console/certification/cp/manageCertificationProfiles"; String submit = "update"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/certification/cp/manageCertificationProfiles.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
