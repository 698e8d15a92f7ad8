<% String title = "attributeCertificate: prerevoke"; String action = "/console/shared/mca/ac/attributeCertificate"; String submit = "revoke"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/mca/ac/attributeCertificate.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
