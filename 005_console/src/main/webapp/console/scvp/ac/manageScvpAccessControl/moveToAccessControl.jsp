<% String title = "manageScvpAccessControl: moveToAccessControl"; String action = "/console/scvp/ac/manageScvpAccessControl"; String submit = "addDNattributes"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
