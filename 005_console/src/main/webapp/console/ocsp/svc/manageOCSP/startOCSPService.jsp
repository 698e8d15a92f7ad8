<% String title = "manageOCSP: startOCSPService"; String action = "/console/ocsp/svc/manageOCSP"; String submit = "startOCSPService"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/ocsp/svc/manageOCSP.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
