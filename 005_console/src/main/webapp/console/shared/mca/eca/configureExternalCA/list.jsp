<% String title = "configureExternalCA: list"; String action = "/console/shared/mca/eca/configureExternalCA"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "externalCA"; String[] cols = {"id", "type", "address"}; String[] links = {"initUpdate:requestId=id", "showIssuedCertificates:caAlias=id", "delete:caAlias=id"}; String paging = null; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/mca/eca/configureExternalCA.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
