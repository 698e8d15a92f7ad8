<% String title = "manageRegisteredSpoc: update"; String action = "/console/spoc/rs/manageRegisteredSpoc"; String submit = "update"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
