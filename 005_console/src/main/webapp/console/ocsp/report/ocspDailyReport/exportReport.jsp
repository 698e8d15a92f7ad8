<% String title = "ocspDailyReport: exportReport"; String action = "/console/ocsp/report/ocspDailyReport"; String submit = "preload"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/ocsp/report/ocspDailyReport.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
