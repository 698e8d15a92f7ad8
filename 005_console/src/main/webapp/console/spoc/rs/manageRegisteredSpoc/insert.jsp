<% String title = "manageRegisteredSpoc: insert"; String action = "/console/spoc/rs/manageRegisteredSpoc"; String submit = "insert"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/spoc/rs/manageRegisteredSpoc.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
