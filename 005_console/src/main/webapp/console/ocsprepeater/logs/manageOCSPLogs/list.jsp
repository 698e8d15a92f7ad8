<% String title = "manageOCSPLogs: list"; String action = "/console/ocsprepeater/logs/manageOCSPLogs"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
