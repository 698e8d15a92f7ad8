<% String title = "manageGeneralMessages: initSearch"; String action = "/console/spoc/gm/manageGeneralMessages"; String submit = "search"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
