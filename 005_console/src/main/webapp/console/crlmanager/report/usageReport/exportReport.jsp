<% String title = "usageReport: exportReport"; String action = "/console/crlmanager/report/usageReport"; String submit = "preload"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/crlmanager/report/usageReport.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
