<% String title = "cATargetVerificationReport: exportReport"; String action = "/console/verification/report/cATargetVerificationReport"; String submit = "preload"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/verification/report/cATargetVerificationReport.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
