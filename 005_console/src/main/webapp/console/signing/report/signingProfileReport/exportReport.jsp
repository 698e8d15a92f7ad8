<% String title = "signingProfileReport: exportReport"; String action = "/console/signing/report/signingProfileReport"; String submit = "preload"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/signing/report/signingProfileReport.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
