<% String title = "ocspRepeaterTargetReport: exportReport"; String action = "/console/ocsprepeater/report/ocspRepeaterTargetReport"; String submit = "preload"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/ocsprepeater/report/ocspRepeaterTargetReport.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
