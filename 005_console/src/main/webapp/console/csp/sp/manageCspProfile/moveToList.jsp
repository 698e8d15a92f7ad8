<% String title = "manageCspProfile: moveToList"; String action = "/console/csp/sp/manageCspProfile"; String submit = "moveToList"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
