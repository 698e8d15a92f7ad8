<% String title = "manageOCSPRCA: movetoNextUpdateScreen"; String action = "/console/ocsp/rca/manageOCSPRCA"; String submit = "movetoNextUpdateScreen"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
