<% String title = "operationalLogs: view"; String action = "/console/shared/logs/operationalLogs"; String submit = "view"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/logs/operationalLogs.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
