<% String title = "manageOCSPLogs: list"; String action = "/console/ocsprepeater/logs/manageOCSPLogs"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "m_sessionTransactionLogs"; String[] cols = {"id", "requestTime", "responseStatus", "errorCode"}; String table = "'" + com.opensymphony.xwork2.ActionContext.getContext().getValueStack().findString("tableName"); String[] links = {"detail:rdRequestID=id&tableName=" + table, "showRequest:rdRequestID=id&tableName=" + table}; String paging = "list"; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/ocsprepeater/logs/manageOCSPLogs.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
