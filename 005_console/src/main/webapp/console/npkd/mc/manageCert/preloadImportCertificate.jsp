<% String title = "manageCert: preloadImportCertificate"; String action = "/console/npkd/mc/manageCert"; String submit = "previewImportCertificate"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/npkd/mc/manageCert.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
