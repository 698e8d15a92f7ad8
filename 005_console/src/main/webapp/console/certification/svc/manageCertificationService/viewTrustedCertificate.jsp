<% String title = "manageCertificationService: viewTrustedCertificate"; String action = "/console/certification/svc/manageCertificationService"; String submit = "viewTrustedCertificate"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/certInfo.jspf" %>
<%@ include file="/WEB-INF/jspf/console/certification/svc/manageCertificationService.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
