<% String title = "manageRegisteredUsers: list"; String action = "/console/sam/ru/manageRegisteredUsers"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
