<% String title = "manageTestCases: update"; String action = "/console/ocspmonitor/testcase/manageTestCases"; String submit = "update"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/ocspmonitor/testcase/manageTestCases.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
