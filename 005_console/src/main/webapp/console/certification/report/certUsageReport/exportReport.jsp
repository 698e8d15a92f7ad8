<% String title = "certUsageReport: exportReport"; String action = "/console/certification/report/certUsageReport"; String submit = "preload"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/certification/report/certUsageReport.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
