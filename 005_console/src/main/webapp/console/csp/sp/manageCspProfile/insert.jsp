<% String title = "manageCspProfile: insert"; String action = "/console/csp/sp/manageCspProfile"; String submit = "insert"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
