<% String title = "manageOcspRepeaterReport: reload"; String action = "/console/ocsprepeater/report/manageOcspRepeaterReport"; String submit = "reload"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
