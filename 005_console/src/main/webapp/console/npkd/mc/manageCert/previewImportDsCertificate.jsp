<% String title = "manageCert: previewImportDsCertificate"; String action = "/console/npkd/mc/manageCert"; String submit = "saveImportDsCertificate"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "allCertData"; String[] cols = {"fileName", "certificate.id", "certificate.subjectDN", "certificate.issuerDN", "isValid", "conformantIssues"}; String[] links = {"viewCertificateFromPreview:certSelId=certificate.id", "previewDsCertificateNonConformants:id=certificate.id"}; String paging = null; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/npkd/mc/manageCert.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
