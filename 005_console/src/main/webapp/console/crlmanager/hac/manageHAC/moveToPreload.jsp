<% String title = "manageHAC: moveToPreload"; String action = "/console/crlmanager/hac/manageHAC"; String submit = "update"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/crlmanager/hac/manageHAC.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
