<% String title = "eventLogs: moveToList"; String action = "/console/shared/logs/eventLogs"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/logs/eventLogs.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
