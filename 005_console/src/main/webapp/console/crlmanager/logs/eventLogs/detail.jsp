<% String title = "eventLogs: detail"; String action = "/console/crlmanager/logs/eventLogs"; String submit = "detail"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/crlmanager/logs/eventLogs.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
