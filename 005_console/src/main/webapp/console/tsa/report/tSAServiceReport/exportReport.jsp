<% String title = "tSAServiceReport: exportReport"; String action = "/console/tsa/report/tSAServiceReport"; String submit = "preload"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/tsa/report/tSAServiceReport.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
