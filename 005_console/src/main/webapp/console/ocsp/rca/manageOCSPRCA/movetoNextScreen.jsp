<% String title = "manageOCSPRCA: movetoNextScreen"; String action = "/console/ocsp/rca/manageOCSPRCA"; String submit = "insert"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/ocsp/rca/manageOCSPRCA.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
