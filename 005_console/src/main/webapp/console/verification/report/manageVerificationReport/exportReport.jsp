<% String title = "manageVerificationReport: exportReport"; String action = "/console/verification/report/manageVerificationReport"; String submit = "preload"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/verification/report/manageVerificationReport.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
