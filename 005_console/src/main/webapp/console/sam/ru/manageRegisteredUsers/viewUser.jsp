<% String title = "manageRegisteredUsers: viewUser"; String action = "/console/sam/ru/manageRegisteredUsers"; String submit = "updateUser"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/sam/ru/manageRegisteredUsers.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
