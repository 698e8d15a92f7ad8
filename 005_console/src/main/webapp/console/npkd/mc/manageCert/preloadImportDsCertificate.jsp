<% String title = "manageCert: preloadImportDsCertificate"; String action = "/console/npkd/mc/manageCert"; String submit = "previewImportDsCertificate"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/npkd/mc/manageCert.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
