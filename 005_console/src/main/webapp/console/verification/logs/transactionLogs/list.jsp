<% String title = "transactionLogs: list"; String action = "/console/verification/logs/transactionLogs"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "m_sessionTransactionLogs"; String[] cols = {"id", "requestTime", "originaterId", "profileId", "requestType", "responseStatus", "errorCode"}; String[] links = {"detail:rdRequestID=id", "viewInputDocument:logID=id", "viewOutputDocument:logID=id"}; String paging = "list"; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/verification/logs/transactionLogs.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
