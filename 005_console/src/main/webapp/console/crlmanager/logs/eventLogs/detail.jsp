<% String title = "eventLogs: detail"; String action = "/console/crlmanager/logs/eventLogs"; String submit = "detail"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "session_EventLogs"; String[] cols = {"id", "eventId", "performedAt", "messageType", "message"}; String[] links = {}; String paging = null; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/crlmanager/logs/eventLogs.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
