<% String title = "signingClientStatReport: preload"; String action = "/console/signing/report/signingClientStatReport"; String submit = "preload"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/signing/report/signingClientStatReport.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
