<% String title = "transactionLogs: oldDetail"; String action = "/console/verification/logs/transactionLogs"; String submit = "oldDetail"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/verification/logs/transactionLogs.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
