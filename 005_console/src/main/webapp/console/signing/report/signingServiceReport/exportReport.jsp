<% String title = "signingServiceReport: exportReport"; String action = "/console/signing/report/signingServiceReport"; String submit = "preload"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/signing/report/signingServiceReport.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
