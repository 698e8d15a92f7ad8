<% String title = "manageTestCases: search"; String action = "/console/ocspmonitor/testcase/manageTestCases"; String submit = "search"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
