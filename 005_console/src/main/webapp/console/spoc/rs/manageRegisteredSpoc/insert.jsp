<% String title = "manageRegisteredSpoc: insert"; String action = "/console/spoc/rs/manageRegisteredSpoc"; String submit = "insert"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
