<% String title = "eventLogs: moveToSearchEventLogsPage"; String action = "/console/crlmanager/logs/eventLogs"; String submit = "moveToSearchEventLogsPage"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/crlmanager/logs/eventLogs.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
