<% String title = "manageTestCases: list"; String action = "/console/ocspmonitor/testcase/manageTestCases"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "listTestCaseData"; String[] cols = {"testCaseId", "testCaseName", "expectedResult", "status"}; String[] links = {"load:selectedProfileId=testCaseId", "viewTestCase:testCaseId=testCaseId", "delete:testCaseId=testCaseId"}; String paging = "list"; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/ocspmonitor/testcase/manageTestCases.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
