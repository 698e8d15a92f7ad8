<% String title = "manageCertificationProfiles: list"; String action = "/console/certification/cp/manageCertificationProfiles"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/certification/cp/manageCertificationProfiles.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
