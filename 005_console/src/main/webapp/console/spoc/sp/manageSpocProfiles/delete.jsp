<% String title = "manageSpocProfiles: delete"; String action = "/console/spoc/sp/manageSpocProfiles"; String submit = "delete"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
