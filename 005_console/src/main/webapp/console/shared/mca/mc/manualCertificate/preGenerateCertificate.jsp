<% String title = "manualCertificate: preGenerateCertificate"; String action = "/console/shared/mca/mc/manualCertificate"; String submit = "generateCertificate"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/mca/mc/manualCertificate.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
