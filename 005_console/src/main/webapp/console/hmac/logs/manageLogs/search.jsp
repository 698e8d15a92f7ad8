<% String title = "manageLogs: search"; String action = "/console/hmac/logs/manageLogs"; String submit = "search"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/hmac/logs/manageLogs.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
