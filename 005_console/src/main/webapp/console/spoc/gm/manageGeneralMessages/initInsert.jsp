<% String title = "manageGeneralMessages: initInsert"; String action = "/console/spoc/gm/manageGeneralMessages"; String submit = "insert"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/spoc/gm/manageGeneralMessages.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
