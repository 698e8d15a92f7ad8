<% String title = "operationalLogs: moveToList"; String action = "/console/shared/logs/operationalLogs"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/logs/operationalLogs.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
