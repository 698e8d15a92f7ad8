<% String title = "manageOcspRepeaterReport: exportReport"; String action = "/console/ocsprepeater/report/manageOcspRepeaterReport"; String submit = "preload"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/ocsprepeater/report/manageOcspRepeaterReport.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
