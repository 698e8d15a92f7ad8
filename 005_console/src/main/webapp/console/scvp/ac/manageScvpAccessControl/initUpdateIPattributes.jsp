<% String title = "manageScvpAccessControl: initUpdateIPattributes"; String action = "/console/scvp/ac/manageScvpAccessControl"; String submit = "updateDNattributes"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/scvp/ac/manageScvpAccessControl.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
