<% String title = "liveReport: list"; String action = "/console/ocspmonitor/livereport/liveReport"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "listTestCaseData"; String[] cols = {"id", "name", "expectedResult", "status"}; String[] links = {"load:testCaseId=id"}; String paging = "list"; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/ocspmonitor/livereport/liveReport.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
