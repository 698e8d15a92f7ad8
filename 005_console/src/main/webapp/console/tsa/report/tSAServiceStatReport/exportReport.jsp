<% String title = "tSAServiceStatReport: exportReport"; String action = "/console/tsa/report/tSAServiceStatReport"; String submit = "preload"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/tsa/report/tSAServiceStatReport.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
