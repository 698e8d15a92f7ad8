<% String title = "configureExternalCA: initInsert"; String action = "/console/shared/mca/eca/configureExternalCA"; String submit = "insert"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/mca/eca/configureExternalCA.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
