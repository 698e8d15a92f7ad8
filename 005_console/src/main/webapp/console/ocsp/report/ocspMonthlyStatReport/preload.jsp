<% String title = "ocspMonthlyStatReport: preload"; String action = "/console/ocsp/report/ocspMonthlyStatReport"; String submit = "preload"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
