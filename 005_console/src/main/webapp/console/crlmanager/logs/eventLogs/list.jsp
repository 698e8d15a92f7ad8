<% String title = "eventLogs: list"; String action = "/console/crlmanager/logs/eventLogs"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "session_EventLogs"; String[] cols = {"id", "eventId", "performedAt", "messageType", "message"}; String[] links = {"detail:rdRequestID=id"}; String paging = "list"; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/crlmanager/logs/eventLogs.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
