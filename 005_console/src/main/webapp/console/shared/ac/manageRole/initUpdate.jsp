<% String title = "manageRole: initUpdate"; String action = "/console/shared/ac/manageRole"; String submit = "update"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/ac/manageRole.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
