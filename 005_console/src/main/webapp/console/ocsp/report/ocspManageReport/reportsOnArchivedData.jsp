<% String title = "ocspManageReport: reportsOnArchivedData"; String action = "/console/ocsp/report/ocspManageReport"; String submit = "reportsOnArchviedData"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/ocsp/report/ocspManageReport.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
