<% String title = "manageOcspRepeaterReport: reload"; String action = "/console/ocsprepeater/report/manageOcspRepeaterReport"; String submit = "reload"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/ocsprepeater/report/manageOcspRepeaterReport.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
