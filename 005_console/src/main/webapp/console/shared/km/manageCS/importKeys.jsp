<% String title = "manageCS: importKeys"; String action = "/console/shared/km/manageCS"; String submit = "importKeys"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/km/manageCS.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
