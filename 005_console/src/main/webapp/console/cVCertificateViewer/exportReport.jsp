<% String title = "cVCertificateViewer: exportReport"; String action = "/console/cVCertificateViewer"; String submit = "exportCvCertificate"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/cVCertificateViewer.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
