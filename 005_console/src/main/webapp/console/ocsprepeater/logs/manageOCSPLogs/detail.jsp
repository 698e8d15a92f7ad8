<% String title = "manageOCSPLogs: detail"; String action = "/console/ocsprepeater/logs/manageOCSPLogs"; String submit = "detail"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
