<% String title = "manageSpocProfiles: list"; String action = "/console/spoc/sp/manageSpocProfiles"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "spocProfilesList"; String[] cols = {"id", "name", "status", "description"}; String[] links = {"initUpdate:requestId=id", "delete:spocProfileID=id"}; String paging = "list"; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/spoc/sp/manageSpocProfiles.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
