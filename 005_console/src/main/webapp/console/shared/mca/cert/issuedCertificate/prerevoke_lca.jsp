<% String title = "issuedCertificate: prerevoke_lca"; String action = "/console/shared/mca/cert/issuedCertificate"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
