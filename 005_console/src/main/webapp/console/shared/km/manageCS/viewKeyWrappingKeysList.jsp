<% String title = "manageCS: viewKeyWrappingKeysList"; String action = "/console/shared/km/manageCS"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
