<% String title = "manageLogs: exportLog"; String action = "/console/tsa/logs/manageLogs"; String submit = "exportLog"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
