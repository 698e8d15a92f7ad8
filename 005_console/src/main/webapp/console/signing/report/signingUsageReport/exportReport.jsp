<% String title = "signingUsageReport: exportReport"; String action = "/console/signing/report/signingUsageReport"; String submit = "preload"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/signing/report/signingUsageReport.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
