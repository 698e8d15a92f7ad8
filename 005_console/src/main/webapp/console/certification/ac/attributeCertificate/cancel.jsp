<% String title = "attributeCertificate: cancel"; String action = "/console/certification/ac/attributeCertificate"; String submit = "cancel"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/certification/ac/attributeCertificate.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
