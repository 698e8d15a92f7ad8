<% String title = "manageGeneralMessages: initSearch"; String action = "/console/spoc/gm/manageGeneralMessages"; String submit = "search"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/spoc/gm/manageGeneralMessages.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
