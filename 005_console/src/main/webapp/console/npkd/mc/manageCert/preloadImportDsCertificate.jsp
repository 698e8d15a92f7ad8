<% String title = "manageCert: preloadImportDsCertificate"; String action = "/console/npkd/mc/manageCert"; String submit = "preloadImportDsCertificate"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
