<% String title = "manageSystemAlerts: preload"; String action = "/console/shared/gs/manageSystemAlerts"; String submit = "update"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/gs/manageSystemAlerts.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
