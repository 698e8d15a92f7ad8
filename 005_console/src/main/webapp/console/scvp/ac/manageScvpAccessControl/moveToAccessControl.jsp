<% String title = "manageScvpAccessControl: moveToAccessControl"; String action = "/console/scvp/ac/manageScvpAccessControl"; String submit = "update"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/scvp/ac/manageScvpAccessControl.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
