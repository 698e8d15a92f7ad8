<% String title = "manageTestScenario: list"; String action = "/console/ocspmonitor/ts/manageTestScenario"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/ocspmonitor/ts/manageTestScenario.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
