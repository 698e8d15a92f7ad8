<% String title = "usageVerificationReport: signDetail"; String action = "/console/verification/report/usageVerificationReport"; String submit = "signDetail"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/verification/report/usageVerificationReport.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
