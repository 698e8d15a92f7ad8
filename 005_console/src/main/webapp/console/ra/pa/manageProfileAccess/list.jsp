<% String title = "manageProfileAccess: list"; String action = "/console/ra/pa/manageProfileAccess"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/ra/pa/manageProfileAccess.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
