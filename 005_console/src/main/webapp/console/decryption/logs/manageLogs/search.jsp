<% String title = "manageLogs: search"; String action = "/console/decryption/logs/manageLogs"; String submit = "search"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/decryption/logs/manageLogs.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
