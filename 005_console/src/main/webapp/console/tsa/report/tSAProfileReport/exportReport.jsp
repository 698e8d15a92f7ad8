<% String title = "tSAProfileReport: exportReport"; String action = "/console/tsa/report/tSAProfileReport"; String submit = "preload"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/tsa/report/tSAProfileReport.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
