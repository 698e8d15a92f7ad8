<% String title = "manageSpocProfiles: list"; String action = "/console/spoc/sp/manageSpocProfiles"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
