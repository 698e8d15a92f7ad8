<% String title = "manageRegisteredSpoc: list"; String action = "/console/spoc/rs/manageRegisteredSpoc"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
