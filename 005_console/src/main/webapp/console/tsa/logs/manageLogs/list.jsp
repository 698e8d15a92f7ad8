<% String title = "manageLogs: list"; String action = "/console/tsa/logs/manageLogs"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "logsList"; String[] cols = {"id", "requestTime", "relyingPartyId", "policyId", "responseStatus", "errorCode"}; String logMode = "'" + com.opensymphony.xwork2.ActionContext.getContext().getValueStack().findString("archivingLogMode"); String[] links = {"load:logID=id&tableName=class.simpleName", "/console/tsa/logs/tSARequestResponseViewer_viewTSA:logID=id&logMode=" + logMode}; String paging = "list"; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/tsa/logs/manageLogs.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
