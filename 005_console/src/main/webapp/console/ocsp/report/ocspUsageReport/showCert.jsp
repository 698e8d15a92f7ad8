<% String title = "ocspUsageReport: showCert"; String action = "/console/ocsp/report/ocspUsageReport"; String submit = "showCert"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/ocsp/report/ocspUsageReport.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
