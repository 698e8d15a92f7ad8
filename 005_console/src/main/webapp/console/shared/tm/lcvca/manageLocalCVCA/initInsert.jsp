<% String title = "manageLocalCVCA: initInsert"; String action = "/console/shared/tm/lcvca/manageLocalCVCA"; String submit = "insert"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/tm/lcvca/manageLocalCVCA.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
