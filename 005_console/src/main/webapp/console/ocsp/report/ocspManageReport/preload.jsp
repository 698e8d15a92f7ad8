<% String title = "ocspManageReport: preload"; String action = "/console/ocsp/report/ocspManageReport"; String submit = "preload"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/ocsp/report/ocspManageReport.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
