<% String title = "ocspRepeaterUsageReport: exportReport"; String action = "/console/ocsprepeater/report/ocspRepeaterUsageReport"; String submit = "preload"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/ocsprepeater/report/ocspRepeaterUsageReport.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
