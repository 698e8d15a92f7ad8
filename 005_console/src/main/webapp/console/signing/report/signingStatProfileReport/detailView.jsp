<% String title = "signingStatProfileReport: detailView"; String action = "/console/signing/report/signingStatProfileReport"; String submit = "detail"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/signing/report/signingStatProfileReport.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
