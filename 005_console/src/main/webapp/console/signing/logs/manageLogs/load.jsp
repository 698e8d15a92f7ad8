<% String title = "manageLogs: load"; String action = "/console/signing/logs/manageLogs"; String submit = "load"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/signing/logs/manageLogs.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
