<% String title = "manageRegisteredSpoc: list"; String action = "/console/spoc/rs/manageRegisteredSpoc"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/spoc/rs/manageRegisteredSpoc.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
