<% String title = "manageCspProfile: update"; String action = "/console/csp/sp/manageCspProfile"; String submit = "update"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/csp/sp/manageCspProfile.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
