<% String title = "manageLocalCVCA: moveToList"; String action = "/console/shared/mca/cvca/manageLocalCVCA"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
