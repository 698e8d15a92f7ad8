<% String title = "usageReport: exportReport"; String action = "/console/ltan/report/usageReport"; String submit = "preload"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/ltan/report/usageReport.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
