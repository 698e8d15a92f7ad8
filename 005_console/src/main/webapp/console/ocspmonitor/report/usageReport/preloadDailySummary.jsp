<% String title = "usageReport: preloadDailySummary"; String action = "/console/ocspmonitor/report/usageReport"; String submit = "preloadDailySummary"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/ocspmonitor/report/usageReport.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
