<% String title = "manageImportExport: preExportData"; String action = "/console/shared/gs/ie/manageImportExport"; String submit = "preExportData"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/gs/ie/manageImportExport.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
