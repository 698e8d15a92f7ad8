<% String title = "manageSystemUsers: initUpdate"; String action = "/console/shared/ac/manageSystemUsers"; String submit = "update"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/ac/manageSystemUsers.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
