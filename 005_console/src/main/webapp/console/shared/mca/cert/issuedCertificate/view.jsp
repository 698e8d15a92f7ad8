<% String title = "issuedCertificate: view"; String action = "/console/shared/mca/cert/issuedCertificate"; String submit = "view"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
