<% String title = "manageCspProfile: list"; String action = "/console/csp/sp/manageCspProfile"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "cspProfilesList"; String[] cols = {"cspProfileID", "cspProfileName", "status", "description"}; String[] links = {"load:cspProfileID=cspProfileID", "delete:cspProfileID=cspProfileID"}; String paging = "list"; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/csp/sp/manageCspProfile.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
