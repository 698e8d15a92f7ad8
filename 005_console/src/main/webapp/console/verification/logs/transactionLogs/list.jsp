<% String title = "transactionLogs: list"; String action = "/console/verification/logs/transactionLogs"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "m_sessionTransactionLogs"; String[] cols = {"id", "requestTime", "originaterId", "configurationId", "requestType", "signatureType", "errorCode"}; String logMode = "'" + com.opensymphony.xwork2.ActionContext.getContext().getValueStack().findString("archivingLogMode"); String[] links = {"detail:rdRequestID=id&archivingLogMode=" + logMode, "viewInputDocument:logID=id&logMode=" + logMode, "viewOutputDocument:logID=id&logMode=" + logMode}; String paging = "list"; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/verification/logs/transactionLogs.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
