<% String title = "manageXkmsReport: exportReport"; String action = "/console/xkms/report/manageXkmsReport"; String submit = "cancelImportArchived"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
