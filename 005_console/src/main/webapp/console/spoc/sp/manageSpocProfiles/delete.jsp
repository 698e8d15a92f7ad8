<% String title = "manageSpocProfiles: delete"; String action = "/console/spoc/sp/manageSpocProfiles"; String submit = "delete"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/spoc/sp/manageSpocProfiles.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
