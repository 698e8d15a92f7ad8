<% String title = "manageRegisteredUsers: searchKeys"; String action = "/console/sam/ru/manageRegisteredUsers"; String submit = "searchKeys"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/sam/ru/manageRegisteredUsers.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
