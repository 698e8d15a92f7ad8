<% String title = "manageTestScenario: insert"; String action = "/console/ocspmonitor/ts/manageTestScenario"; String submit = "insert"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/ocspmonitor/ts/manageTestScenario.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
