<% String title = "usageVerificationReport: exportReport"; String action = "/console/verification/report/usageVerificationReport"; String submit = "preload"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/verification/report/usageVerificationReport.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
