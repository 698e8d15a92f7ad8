<% String title = "manageOcspRepeater: restartOCSPService"; String action = "/console/ocsprepeater/svc/manageOcspRepeater"; String submit = "restartOCSPService"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/ocsprepeater/svc/manageOcspRepeater.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
