<% String title = "manageCert: previewDsCertificateNonConformants"; String action = "/console/npkd/mc/manageCert"; String submit = "previewDsCertificateNonConformants"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
