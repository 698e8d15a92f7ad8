<% String title = "manageTM: movetoSearchTM"; String action = "/console/shared/tm/manageTM"; String submit = "movetoSearchTM"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
