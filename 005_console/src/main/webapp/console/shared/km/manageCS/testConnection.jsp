<% String title = "manageCS: testConnection"; String action = "/console/shared/km/manageCS"; String submit = "testConnection"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/km/manageCS.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
