<% String title = "certUsageReport: viewDetail"; String action = "/console/certification/report/certUsageReport"; String submit = "viewDetail"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/certification/report/certUsageReport.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
