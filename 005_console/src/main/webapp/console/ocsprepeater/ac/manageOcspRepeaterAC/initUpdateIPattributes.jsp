<% String title = "manageOcspRepeaterAC: initUpdateIPattributes"; String action = "/console/ocsprepeater/ac/manageOcspRepeaterAC"; String submit = "updateDNattributes"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/ocsprepeater/ac/manageOcspRepeaterAC.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
