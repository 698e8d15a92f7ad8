<% String title = "manageSystemAlerts: update"; String action = "/console/shared/gs/manageSystemAlerts"; String submit = "update"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
