<% String title = "groupViewer: view_group_info"; String action = "/console/groupViewer"; String submit = "viewGroup"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/groupViewer.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
