<% String title = "manageLogs: moveToList"; String action = "/console/decryption/logs/manageLogs"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "logsList"; String[] cols = {"id", "requestTime", "relyingPartySslCert", "relyingPartySigningCert"}; String logMode = "'" + com.opensymphony.xwork2.ActionContext.getContext().getValueStack().findString("archivingLogMode"); String[] links = {"load:logID=id&logId=id&archivingLogMode=" + logMode, "viewRequestResponseXML:logID=id&logId=id&archivingLogMode=" + logMode}; String paging = "list"; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/decryption/logs/manageLogs.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
