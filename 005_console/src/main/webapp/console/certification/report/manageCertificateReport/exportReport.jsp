<% String title = "manageCertificateReport: exportReport"; String action = "/console/certification/report/manageCertificateReport"; String submit = "preload"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/certification/report/manageCertificateReport.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
