<% String title = "manageLogs: load"; String action = "/console/hmac/logs/manageLogs"; String submit = "load"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/hmac/logs/manageLogs.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
