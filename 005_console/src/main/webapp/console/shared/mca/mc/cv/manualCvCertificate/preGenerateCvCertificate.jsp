<% String title = "manualCvCertificate: preGenerateCvCertificate"; String action = "/console/shared/mca/mc/cv/manualCvCertificate"; String submit = "generateCvCertificate"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/mca/mc/cv/manualCvCertificate.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
