<% String title = "manageTSAReport: preload"; String action = "/console/tsa/report/manageTSAReport"; String submit = "preload"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/tsa/report/manageTSAReport.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
