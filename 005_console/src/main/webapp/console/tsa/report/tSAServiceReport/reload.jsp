<% String title = "tSAServiceReport: reload"; String action = "/console/tsa/report/tSAServiceReport"; String submit = "reload"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/tsa/report/tSAServiceReport.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
