<% String title = "signingUsageReport: viewDetail"; String action = "/console/signing/report/signingUsageReport"; String submit = "viewDetail"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/signing/report/signingUsageReport.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
