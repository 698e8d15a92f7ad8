<% String title = "manageOcspRepeaterAC: moveToAccessControl"; String action = "/console/ocsprepeater/ac/manageOcspRepeaterAC"; String submit = "update"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/ocsprepeater/ac/manageOcspRepeaterAC.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
