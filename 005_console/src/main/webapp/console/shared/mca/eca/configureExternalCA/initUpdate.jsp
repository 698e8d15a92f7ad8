<% String title = "configureExternalCA: initUpdate"; String action = "/console/shared/mca/eca/configureExternalCA"; String submit = "update"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
