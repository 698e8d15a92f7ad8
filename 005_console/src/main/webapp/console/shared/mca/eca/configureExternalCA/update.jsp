<% String title = "configureExternalCA: update"; String action = "/console/shared/mca/eca/configureExternalCA"; String submit = "update"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/mca/eca/configureExternalCA.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
