<% String title = "manageScvpAccessControl: initUpdateIPattributes"; String action = "/console/scvp/ac/manageScvpAccessControl"; String submit = "update"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
