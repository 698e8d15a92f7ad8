<% String title = "manageOCSP: preload"; String action = "/console/ocsp/svc/manageOCSP"; String submit = "update"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/ocsp/svc/manageOCSP.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
