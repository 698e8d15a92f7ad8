<% String title = "manualCvCertificate: view_cvCertRequest"; String action = "/console/shared/mca/mc/cv/manualCvCertificate"; String submit = "cancel"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String viewed = "cvCertificateRequest"; %>
<%@ include file="/WEB-INF/jspf/viewer.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/mca/mc/cv/manualCvCertificate.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
