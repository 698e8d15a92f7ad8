<% String title = "managePKD: upload_pkd"; String action = "/console/npkd/pkd/managePKD"; String submit = "cancelImportArchived"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
