<% String title = "cVCertificateViewer: view_cv_certificate"; String action = "/console/cVCertificateViewer"; String submit = "exportCvCertificate"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String viewed = "certInfo"; %>
<%@ include file="/WEB-INF/jspf/viewer.jspf" %>
<%@ include file="/WEB-INF/jspf/console/cVCertificateViewer.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
