<% String title = "manageLogs: list"; String action = "/console/sam/logs/manageLogs"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "logsList"; String[] cols = {"id", "requestTime", "requestType", "relyingPartyId", "responseStatus", "responseTime", "errorCode"}; String table = "'" + com.opensymphony.xwork2.ActionContext.getContext().getValueStack().findString("tableName"); String[] links = {"load:logID=id&logId=id&tableName=" + table, "viewRequestResponse:logID=id&logId=id&tableName=" + table}; String paging = "list"; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/sam/logs/manageLogs.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
