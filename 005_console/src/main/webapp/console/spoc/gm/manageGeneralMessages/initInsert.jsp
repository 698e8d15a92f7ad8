<% String title = "manageGeneralMessages: initInsert"; String action = "/console/spoc/gm/manageGeneralMessages"; String submit = "insert"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
