<% String title = "tSAUsageReport: exportReport"; String action = "/console/tsa/report/tSAUsageReport"; String submit = "preload"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/tsa/report/tSAUsageReport.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
