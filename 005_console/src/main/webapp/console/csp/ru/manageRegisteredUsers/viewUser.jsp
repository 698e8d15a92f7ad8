<% String title = "manageRegisteredUsers: viewUser"; String action = "/console/csp/ru/manageRegisteredUsers"; String submit = "updateUser"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/csp/ru/manageRegisteredUsers.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
