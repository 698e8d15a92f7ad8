<% String title = "manageSpocProfiles: view_certSigningRequest"; String action = "/console/spoc/sp/manageSpocProfiles"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
