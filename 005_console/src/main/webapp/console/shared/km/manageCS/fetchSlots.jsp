<% String title = "manageCS: fetchSlots"; String action = "/console/shared/km/manageCS"; String submit = "fetchSlots"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
