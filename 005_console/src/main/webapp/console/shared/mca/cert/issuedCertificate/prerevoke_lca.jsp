<% String title = "issuedCertificate: prerevoke_lca"; String action = "/console/shared/mca/cert/issuedCertificate"; String submit = "revoke"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/mca/cert/issuedCertificate.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
