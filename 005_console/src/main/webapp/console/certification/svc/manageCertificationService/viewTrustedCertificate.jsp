<% String title = "manageCertificationService: viewTrustedCertificate"; String action = "/console/certification/svc/manageCertificationService"; String submit = "viewTrustedCertificate"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String viewed = "certInfo"; %>
<%@ include file="/WEB-INF/jspf/viewer.jspf" %>
<%@ include file="/WEB-INF/jspf/console/certification/svc/manageCertificationService.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
