<% String title = "manageSystemUsers: list"; String action = "/console/shared/ac/manageSystemUsers"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/ac/manageSystemUsers.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
