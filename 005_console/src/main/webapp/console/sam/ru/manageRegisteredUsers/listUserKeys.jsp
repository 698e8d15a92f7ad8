<% String title = "manageRegisteredUsers: listUserKeys"; String action = "/console/sam/ru/manageRegisteredUsers"; String submit = "listUserKeys"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "registeredUserKeys"; String[] cols = {"id", "status"}; String[] links = {}; String paging = "listUserKeys"; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/sam/ru/manageRegisteredUsers.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
