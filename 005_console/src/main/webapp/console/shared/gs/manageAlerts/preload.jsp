<% String title = "manageAlerts: preload"; String action = "/console/shared/gs/manageAlerts"; String submit = "update"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/gs/manageAlerts.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
