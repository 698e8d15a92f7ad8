<% String title = "attributeCertificate: exportReport"; String action = "/console/certification/ac/attributeCertificate"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/certification/ac/attributeCertificate.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
