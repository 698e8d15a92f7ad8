<% String title = "configureExternalCA: view_request_response"; String action = "/console/shared/mca/eca/configureExternalCA"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String viewed = "request_response_info"; %>
<%@ include file="/WEB-INF/jspf/viewer.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/mca/eca/configureExternalCA.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
