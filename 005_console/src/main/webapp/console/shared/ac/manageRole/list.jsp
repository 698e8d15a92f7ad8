<% String title = "manageRole: list"; String action = "/console/shared/ac/manageRole"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/ac/manageRole.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
