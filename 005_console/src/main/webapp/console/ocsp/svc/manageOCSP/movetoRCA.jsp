<% String title = "manageOCSP: movetoRCA"; String action = "/console/ocsp/svc/manageOCSP"; String submit = "movetoRCA"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/ocsp/svc/manageOCSP.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
