<% String title = "manualCvCertificate: view_cv_certificate"; String action = "/console/shared/mca/mc/cv/manualCvCertificate"; String submit = "cancel"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String viewed = "certInfo"; %>
<%@ include file="/WEB-INF/jspf/viewer.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/mca/mc/cv/manualCvCertificate.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
