<% String title = "liveReport: update"; String action = "/console/ocspmonitor/livereport/liveReport"; String submit = "update"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/ocspmonitor/livereport/liveReport.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
