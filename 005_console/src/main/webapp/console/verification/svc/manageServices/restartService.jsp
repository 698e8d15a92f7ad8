<% String title = "manageServices: restartService"; String action = "/console/verification/svc/manageServices"; String submit = "cancelImportArchived"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
