<% String title = "crlMonitoring: list"; String action = "/console/crlmanager/cm/crlMonitoring"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/crlmanager/cm/crlMonitoring.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
