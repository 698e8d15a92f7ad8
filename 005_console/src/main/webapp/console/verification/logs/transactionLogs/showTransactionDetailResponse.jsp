<% String title = "transactionLogs: showTransactionDetailResponse"; String action = "/console/verification/logs/transactionLogs"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/verification/logs/transactionLogs.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
