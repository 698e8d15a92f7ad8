<% String title = "manageTestScenario: update"; String action = "/console/ocspmonitor/ts/manageTestScenario"; String submit = "update"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/ocspmonitor/ts/manageTestScenario.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
