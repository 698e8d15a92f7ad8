<% String title = "manageOCSPLogs: showOcspRequestResponse"; String action = "/console/ocsprepeater/logs/manageOCSPLogs"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/ocsprepeater/logs/manageOCSPLogs.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
