<% String title = "manageLogs: search"; String action = "/console/ras/logs/manageLogs"; String submit = "search"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/ras/logs/manageLogs.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
