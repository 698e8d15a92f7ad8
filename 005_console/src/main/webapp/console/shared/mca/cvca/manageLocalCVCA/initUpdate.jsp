<% String title = "manageLocalCVCA: initUpdate"; String action = "/console/shared/mca/cvca/manageLocalCVCA"; String submit = "update"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/mca/cvca/manageLocalCVCA.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
