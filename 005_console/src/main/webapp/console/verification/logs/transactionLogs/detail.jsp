<% String title = "transactionLogs: detail"; String action = "/console/verification/logs/transactionLogs"; String submit = "detail"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "verificationTransactionDetail"; String[] cols = {"logId", "transactionLogId", "requestType", "responseStatus", "orignatorId", "signatureType", "overallAssertionStatus", "validationTime", "errorMessage"}; String[] links = {}; String paging = null; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/verification/logs/transactionLogs.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
