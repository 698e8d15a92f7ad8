<% String title = "manageLogs: moveToList"; String action = "/console/sam/logs/manageLogs"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "logsList"; String[] cols = {"id", "requestTime", "requestType", "relyingPartyId", "responseStatus", "responseTime", "errorCode"}; String[] links = {"load:logId=id", "viewRequestResponse:logId=id"}; String paging = "list"; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/sam/logs/manageLogs.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
