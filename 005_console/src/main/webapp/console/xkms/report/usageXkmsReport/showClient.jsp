<% String title = "usageXkmsReport: showClient"; String action = "/console/xkms/report/usageXkmsReport"; String submit = "showClient"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/xkms/report/usageXkmsReport.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
