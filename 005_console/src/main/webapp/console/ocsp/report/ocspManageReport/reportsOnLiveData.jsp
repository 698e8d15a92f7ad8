<% String title = "ocspManageReport: reportsOnLiveData"; String action = "/console/ocsp/report/ocspManageReport"; String submit = "reportsOnLiveData"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/ocsp/report/ocspManageReport.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
