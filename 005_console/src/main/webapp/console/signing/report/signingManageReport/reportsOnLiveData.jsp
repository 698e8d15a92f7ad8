<% String title = "signingManageReport: reportsOnLiveData"; String action = "/console/signing/report/signingManageReport"; String submit = "reportsOnLiveData"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/signing/report/signingManageReport.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
