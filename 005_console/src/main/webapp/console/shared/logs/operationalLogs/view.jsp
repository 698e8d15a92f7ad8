<% String title = "operationalLogs: view"; String action = "/console/shared/logs/operationalLogs"; String submit = "view"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
