<% String title = "manageCS: fetchSlots"; String action = "/console/shared/km/manageCS"; String submit = "fetchSlots"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/km/manageCS.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
