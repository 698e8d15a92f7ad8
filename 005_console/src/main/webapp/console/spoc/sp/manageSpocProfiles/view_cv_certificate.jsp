<% String title = "manageSpocProfiles: view_cv_certificate"; String action = "/console/spoc/sp/manageSpocProfiles"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String viewed = "certInfo"; %>
<%@ include file="/WEB-INF/jspf/viewer.jspf" %>
<%@ include file="/WEB-INF/jspf/console/spoc/sp/manageSpocProfiles.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
