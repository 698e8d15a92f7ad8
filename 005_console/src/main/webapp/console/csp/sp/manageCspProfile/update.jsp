<% String title = "manageCspProfile: update"; String action = "/console/csp/sp/manageCspProfile"; String submit = "update"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
