<% String title = "manageRegisteredUsers: searchDevices"; String action = "/console/sam/ru/manageRegisteredUsers"; String submit = "searchDevices"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
