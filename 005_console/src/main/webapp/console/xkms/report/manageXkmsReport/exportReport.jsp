<% String title = "manageXkmsReport: exportReport"; String action = "/console/xkms/report/manageXkmsReport"; String submit = "preload"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/xkms/report/manageXkmsReport.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
