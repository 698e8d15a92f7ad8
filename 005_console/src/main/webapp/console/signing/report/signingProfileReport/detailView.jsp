<% String title = "signingProfileReport: detailView"; String action = "/console/signing/report/signingProfileReport"; String submit = "detail"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/signing/report/signingProfileReport.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
