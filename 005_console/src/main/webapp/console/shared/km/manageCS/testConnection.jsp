<% String title = "manageCS: testConnection"; String action = "/console/shared/km/manageCS"; String submit = "testConnection"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
