<% String title = "manageLogs: search"; String action = "/console/certification/logs/manageLogs"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "logsList"; String[] cols = {"id", "requestTime", "relyingPartyId", "profileId", "requestType", "responseStatus", "errorCode"}; String logMode = "'" + com.opensymphony.xwork2.ActionContext.getContext().getValueStack().findString("archivingLogMode"); String[] links = {"load:logID=id&archivingLogMode=" + logMode, "viewRequestResponseXML:logID=id&archivingLogMode=" + logMode}; String paging = "list"; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/certification/logs/manageLogs.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
