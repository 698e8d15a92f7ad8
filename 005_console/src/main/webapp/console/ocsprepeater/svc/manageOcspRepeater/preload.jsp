<% String title = "manageOcspRepeater: preload"; String action = "/console/ocsprepeater/svc/manageOcspRepeater"; String submit = "update"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/ocsprepeater/svc/manageOcspRepeater.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
