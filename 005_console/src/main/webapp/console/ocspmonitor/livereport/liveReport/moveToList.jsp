<% String title = "liveReport: moveToList"; String action = "/console/ocspmonitor/livereport/liveReport"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/ocspmonitor/livereport/liveReport.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
