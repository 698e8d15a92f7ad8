<% String title = "manageLogs: list"; String action = "/console/xkms/logs/manageLogs"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "logsList"; String[] cols = {"id", "requestId", "profileId", "relyingPartyIp", "responseStatus", "errorCode"}; String table = "'" + com.opensymphony.xwork2.ActionContext.getContext().getValueStack().findString("tableName"); String[] links = {"detail:rdRequestID=id&tableName=" + table, "viewRequestResponse:logId=id"}; String paging = "list"; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/xkms/logs/manageLogs.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
