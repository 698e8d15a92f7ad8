<% String title = "manageCert: preloadImportCertificate"; String action = "/console/npkd/mc/manageCert"; String submit = "preloadImportCertificate"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
