<% String title = "manageRegisteredUsers: list"; String action = "/console/csp/ru/manageRegisteredUsers"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "registeredUsersList"; String[] cols = {"userId", "userName", "email", "status", "appName", "lastUpdatedAt"}; String[] links = {"loadUser:userId=userId", "listUserCertificates:userId=userId", "delete:userId=userId"}; String paging = "list"; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/csp/ru/manageRegisteredUsers.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
