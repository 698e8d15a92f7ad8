<% String title = "manageLocalCVCA: initUpdate"; String action = "/console/shared/tm/lcvca/manageLocalCVCA"; String submit = "update"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/tm/lcvca/manageLocalCVCA.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
