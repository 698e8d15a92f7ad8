<% String title = "manageOCSPLogs: detail"; String action = "/console/ocsprepeater/logs/manageOCSPLogs"; String submit = "detail"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/ocsprepeater/logs/manageOCSPLogs.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
