<% String title = "issuedCertificate: prerevoke"; String action = "/console/certification/cert/issuedCertificate"; String submit = "prerevoke"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
