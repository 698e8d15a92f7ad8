<% String title = "attributeCertificate: prerevoke"; String action = "/console/certification/ac/attributeCertificate"; String submit = "revoke"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/certification/ac/attributeCertificate.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
