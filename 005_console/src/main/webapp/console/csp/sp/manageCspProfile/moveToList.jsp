<% String title = "manageCspProfile: moveToList"; String action = "/console/csp/sp/manageCspProfile"; String submit = "moveToList"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/csp/sp/manageCspProfile.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
