<% String title = "manageOCSPMR: preload"; String action = "/console/ocsp/mr/manageOCSPMR"; String submit = "update"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/ocsp/mr/manageOCSPMR.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
