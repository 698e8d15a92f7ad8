<% String title = "issuedCertificate: importKey"; String action = "/console/shared/mca/cert/issuedCertificate"; String submit = "saveImportKey"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/mca/cert/issuedCertificate.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
