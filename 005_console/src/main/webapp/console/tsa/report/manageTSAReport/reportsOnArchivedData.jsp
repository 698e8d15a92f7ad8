<% String title = "manageTSAReport: reportsOnArchivedData"; String action = "/console/tsa/report/manageTSAReport"; String submit = "reportsOnArchivedData"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/tsa/report/manageTSAReport.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
