<% String title = "liveReport: search"; String action = "/console/ocspmonitor/livereport/liveReport"; String submit = "search"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/ocspmonitor/livereport/liveReport.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
