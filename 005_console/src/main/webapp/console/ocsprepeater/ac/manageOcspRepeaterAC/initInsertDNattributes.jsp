<% String title = "manageOcspRepeaterAC: initInsertDNattributes"; String action = "/console/ocsprepeater/ac/manageOcspRepeaterAC"; String submit = "addDNattributes"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/ocsprepeater/ac/manageOcspRepeaterAC.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
