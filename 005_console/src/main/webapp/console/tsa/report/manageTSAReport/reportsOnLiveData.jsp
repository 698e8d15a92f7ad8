<% String title = "manageTSAReport: reportsOnLiveData"; String action = "/console/tsa/report/manageTSAReport"; String submit = "reportsOnLiveData"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/tsa/report/manageTSAReport.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
