<% String title = "manageAlerts: km"; String action = "/console/shared/km/manageAlerts"; String submit = "update"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/km/manageAlerts.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
