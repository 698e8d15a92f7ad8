<% String title = "transactionLogs: view_request_response"; String action = "/console/verification/logs/transactionLogs"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String viewed = "request_response_info"; %>
<%@ include file="/WEB-INF/jspf/viewer.jspf" %>
<%@ include file="/WEB-INF/jspf/console/verification/logs/transactionLogs.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
