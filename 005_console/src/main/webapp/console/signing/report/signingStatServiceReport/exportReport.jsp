<% String title = "signingStatServiceReport: exportReport"; String action = "/console/signing/report/signingStatServiceReport"; String submit = "preload"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/signing/report/signingStatServiceReport.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
