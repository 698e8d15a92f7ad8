<% String title = "manageLogs: showConfigDetail"; String action = "/console/scvp/logs/manageLogs"; String submit = "showConfigDetail"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
