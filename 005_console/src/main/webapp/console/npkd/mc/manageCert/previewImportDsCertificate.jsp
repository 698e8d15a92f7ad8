<% String title = "manageCert: previewImportDsCertificate"; String action = "/console/npkd/mc/manageCert"; String submit = "previewImportDsCertificate"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
