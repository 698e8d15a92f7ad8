<% String title = "manageCS: importKeys"; String action = "/console/shared/km/manageCS"; String submit = "importKeys"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
