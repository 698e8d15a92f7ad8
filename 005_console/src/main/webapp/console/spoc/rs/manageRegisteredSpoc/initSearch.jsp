<% String title = "manageRegisteredSpoc: initSearch"; String action = "/console/spoc/rs/manageRegisteredSpoc"; String submit = "search"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
