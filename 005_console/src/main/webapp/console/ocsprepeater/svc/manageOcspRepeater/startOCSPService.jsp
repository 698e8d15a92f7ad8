<% String title = "manageOcspRepeater: startOCSPService"; String action = "/console/ocsprepeater/svc/manageOcspRepeater"; String submit = "startOCSPService"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/ocsprepeater/svc/manageOcspRepeater.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
