<% String title = "manageLogs: list"; String action = "/console/gosign/logs/manageLogs"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "logsList"; String[] cols = {"id", "requestTime", "profileId", "relyingPartyId", "responseStatus", "errorCode"}; String table = "'" + com.opensymphony.xwork2.ActionContext.getContext().getValueStack().findString("tableName"); String[] links = {"load:logID=id&logId=id&tableName=" + table, "viewRequestResponse:logID=id&logId=id&tableName=" + table, "viewInputDocument:logID=id&logId=id&tableName=" + table, "viewOutputDocument:logID=id&logId=id&tableName=" + table}; String paging = "list"; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/gosign/logs/manageLogs.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
