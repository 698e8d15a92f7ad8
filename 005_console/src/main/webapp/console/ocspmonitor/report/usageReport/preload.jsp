<% String title = "usageReport: preload"; String action = "/console/ocspmonitor/report/usageReport"; String submit = "preload"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/ocspmonitor/report/usageReport.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
