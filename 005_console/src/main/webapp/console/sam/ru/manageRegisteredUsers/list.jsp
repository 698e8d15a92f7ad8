<% String title = "manageRegisteredUsers: list"; String action = "/console/sam/ru/manageRegisteredUsers"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "registeredUsersList"; String[] cols = {"userId", "userName", "email", "mobile", "status", "lastUpdatedAt"}; String[] links = {"loadUser:userId=userId", "listUserKeys:userId=userId", "listRegisteredDevices:userId=userId", "delete:userId=userId"}; String paging = "list"; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/sam/ru/manageRegisteredUsers.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
