<% String title = "manageSpocProfiles: view_certSigningRequest"; String action = "/console/spoc/sp/manageSpocProfiles"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String viewed = "certificateRequest"; %>
<%@ include file="/WEB-INF/jspf/viewer.jspf" %>
<%@ include file="/WEB-INF/jspf/console/spoc/sp/manageSpocProfiles.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
