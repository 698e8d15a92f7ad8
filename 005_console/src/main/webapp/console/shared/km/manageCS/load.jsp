<% String title = "manageCS: load"; String action = "/console/shared/km/manageCS"; String submit = "update"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/km/manageCS.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
