<% String title = "manageLogs: list"; String action = "/console/authentication/logs/manageLogs"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "authLogsList"; String[] cols = {"id", "requestTime", "responseTime", "responseStatus", "requestId", "relyingPartyId", "mobileNumber", "errorCode", "message"}; String[] links = {"load:logID=id&tableName='" + com.opensymphony.xwork2.ActionContext.getContext().getValueStack().findString("tableName")}; String paging = null; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/authentication/logs/manageLogs.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
