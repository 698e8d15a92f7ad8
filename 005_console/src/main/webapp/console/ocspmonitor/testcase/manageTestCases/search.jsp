<% String title = "manageTestCases: search"; String action = "/console/ocspmonitor/testcase/manageTestCases"; String submit = "search"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/ocspmonitor/testcase/manageTestCases.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
