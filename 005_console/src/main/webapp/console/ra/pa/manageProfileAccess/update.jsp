<% String title = "manageProfileAccess: update"; String action = "/console/ra/pa/manageProfileAccess"; String submit = "update"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
