<% String title = "manageImportExport: preImportData"; String action = "/console/shared/gs/ie/manageImportExport"; String submit = "preImportData"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/gs/ie/manageImportExport.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
