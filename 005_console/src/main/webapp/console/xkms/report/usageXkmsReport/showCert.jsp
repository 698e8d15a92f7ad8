<% String title = "usageXkmsReport: showCert"; String action = "/console/xkms/report/usageXkmsReport"; String submit = "showCert"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/xkms/report/usageXkmsReport.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
