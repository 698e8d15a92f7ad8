<% String title = "manageOcspRepeaterRca: preload"; String action = "/console/ocsprepeater/rca/manageOcspRepeaterRca"; String submit = "insert"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/ocsprepeater/rca/manageOcspRepeaterRca.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
