<% String title = "manageLogs: list"; String action = "/console/ltan/logs/manageLogs"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "logsList"; String[] cols = {"id", "requestTime", "requestType", "profileId", "relyingPartyId", "responseStatus", "errorCode"}; String table = "'" + com.opensymphony.xwork2.ActionContext.getContext().getValueStack().findString("tableName"); String[] links = {"load:logID=id&tableName=" + table, "viewRequestResponseXML:logID=id&tableName=" + table, "viewInputDocument:logID=id&tableName=" + table, "viewOutputDocument:logID=id&tableName=" + table}; String paging = "list"; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/ltan/logs/manageLogs.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
