<% String title = "signingManageReport: reportsOnArchivedData"; String action = "/console/signing/report/signingManageReport"; String submit = "reportsOnArchviedData"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/signing/report/signingManageReport.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
