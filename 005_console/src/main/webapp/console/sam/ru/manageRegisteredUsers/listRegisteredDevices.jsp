<% String title = "manageRegisteredUsers: listRegisteredDevices"; String action = "/console/sam/ru/manageRegisteredUsers"; String submit = "listRegisteredDevices"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "userRegisteredDevices"; String[] cols = {"id", "status"}; String[] links = {}; String paging = "listRegisteredDevices"; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/sam/ru/manageRegisteredUsers.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
