<% String title = "usageXkmsReport: exportReport"; String action = "/console/xkms/report/usageXkmsReport"; String submit = "preload"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/xkms/report/usageXkmsReport.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
