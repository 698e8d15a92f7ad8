<% String title = "ocspRepeaterUsageReport: showCert"; String action = "/console/ocsprepeater/report/ocspRepeaterUsageReport"; String submit = "showCert"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/ocsprepeater/report/ocspRepeaterUsageReport.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
