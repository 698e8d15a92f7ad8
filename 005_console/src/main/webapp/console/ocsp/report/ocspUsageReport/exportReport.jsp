<% String title = "ocspUsageReport: exportReport"; String action = "/console/ocsp/report/ocspUsageReport"; String submit = "preload"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/ocsp/report/ocspUsageReport.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
