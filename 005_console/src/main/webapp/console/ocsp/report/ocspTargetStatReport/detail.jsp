<% String title = "ocspTargetStatReport: detail"; String action = "/console/ocsp/report/ocspTargetStatReport"; String submit = "detail"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
