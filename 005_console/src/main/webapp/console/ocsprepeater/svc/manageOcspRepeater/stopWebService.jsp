<% String title = "manageOcspRepeater: stopWebService"; String action = "/console/ocsprepeater/svc/manageOcspRepeater"; String submit = "Testocspresponder"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
