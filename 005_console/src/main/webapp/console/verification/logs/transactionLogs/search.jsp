<% String title = "transactionLogs: search"; String action = "/console/verification/logs/transactionLogs"; String submit = "search"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/verification/logs/transactionLogs.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
