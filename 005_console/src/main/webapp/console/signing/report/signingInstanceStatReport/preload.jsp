<% String title = "signingInstanceStatReport: preload"; String action = "/console/signing/report/signingInstanceStatReport"; String submit = "preload"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/signing/report/signingInstanceStatReport.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
