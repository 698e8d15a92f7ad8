<% String title = "manageOCSP: stopOCSPService"; String action = "/console/ocsp/svc/manageOCSP"; String submit = "stopOCSPService"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
