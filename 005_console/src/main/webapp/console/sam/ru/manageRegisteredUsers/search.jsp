<% String title = "manageRegisteredUsers: search"; String action = "/console/sam/ru/manageRegisteredUsers"; String submit = "search"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
