<% String title = "manageImportExport: export"; String action = "/console/shared/gs/ie/manageImportExport"; String submit = "exportData"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/gs/ie/manageImportExport.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
