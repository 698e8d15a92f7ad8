<% String title = "ocspMonthlyStatReport: exportReport"; String action = "/console/ocsp/report/ocspMonthlyStatReport"; String submit = "preload"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/ocsp/report/ocspMonthlyStatReport.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
