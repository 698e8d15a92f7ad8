<% String title = "manageRegisteredSpoc: initSearch"; String action = "/console/spoc/rs/manageRegisteredSpoc"; String submit = "search"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/spoc/rs/manageRegisteredSpoc.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
