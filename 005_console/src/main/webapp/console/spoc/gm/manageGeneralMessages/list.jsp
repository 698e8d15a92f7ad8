<% String title = "manageGeneralMessages: list"; String action = "/console/spoc/gm/manageGeneralMessages"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
