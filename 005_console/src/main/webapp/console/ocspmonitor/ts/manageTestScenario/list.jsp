<% String title = "manageTestScenario: list"; String action = "/console/ocspmonitor/ts/manageTestScenario"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "listTestScenarioData"; String[] cols = {"testScenarioId", "testScenarioName", "startTime", "stopTime", "status"}; String[] links = {"load:selectedProfileId=testScenarioId", "viewTestScenario:testScenarioId=testScenarioId", "delete:testScenarioId=testScenarioId"}; String paging = "list"; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/ocspmonitor/ts/manageTestScenario.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
