<% String title = "manageLogs: list"; String action = "/console/ocspmonitor/logs/manageLogs"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "logsList"; String[] cols = {"id", "requestTime", "testScenarioName", "testCaseName", "expectedResponse", "receivedResponse", "result", "errorCode"}; String table = "'" + com.opensymphony.xwork2.ActionContext.getContext().getValueStack().findString("tableName"); String[] links = {"load:logID=id&logId=id&tableName=" + table, "viewRequestResponseXML:logID=id&logId=id&tableName=" + table}; String paging = "list"; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/ocspmonitor/logs/manageLogs.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
