<% String title = "manageLogs: list"; String action = "/console/scvp/logs/manageLogs"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "logsList"; String[] cols = {"id", "requestTime", "profileId", "relyingPartyId", "responseStatus", "errorCode"}; String logMode = "'" + com.opensymphony.xwork2.ActionContext.getContext().getValueStack().findString("archivingLogMode"); String[] links = {"detail:rdRequestID=id&archivingLogMode=" + logMode, "viewRequestResponse:logId=id&id=id&archivingLogMode=" + logMode}; String paging = "list"; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/scvp/logs/manageLogs.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
