<% String title = "liveReport: insert"; String action = "/console/ocspmonitor/livereport/liveReport"; String submit = "insert"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/ocspmonitor/livereport/liveReport.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
