<% String title = "ocspManageReport: reportsOnArchivedData"; String action = "/console/ocsp/report/ocspManageReport"; String submit = "cancelImportArchived"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
