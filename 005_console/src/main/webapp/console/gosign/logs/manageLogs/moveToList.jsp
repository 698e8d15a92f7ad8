<% String title = "manageLogs: moveToList"; String action = "/console/gosign/logs/manageLogs"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "logsList"; String[] cols = {"id", "requestTime", "profileId", "relyingPartyId", "responseStatus", "errorCode"}; String[] links = {"load:logID=id&logId=id", "viewRequestResponse:logID=id&logId=id", "viewInputDocument:logID=id&logId=id", "viewOutputDocument:logID=id&logId=id"}; String paging = "list"; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/gosign/logs/manageLogs.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
