<% String title = "ocspUsageReport: showClient"; String action = "/console/ocsp/report/ocspUsageReport"; String submit = "showClient"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/ocsp/report/ocspUsageReport.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
