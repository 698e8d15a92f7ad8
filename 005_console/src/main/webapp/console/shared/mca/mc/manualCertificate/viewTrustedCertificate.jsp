<% String title = "manualCertificate: viewTrustedCertificate"; String action = "/console/shared/mca/mc/manualCertificate"; String submit = "viewTrustedCertificate"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String viewed = "certInfo"; %>
<%@ include file="/WEB-INF/jspf/viewer.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/mca/mc/manualCertificate.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
