<% String title = "manageScvpAccessControl: initInsertDNattributes"; String action = "/console/scvp/ac/manageScvpAccessControl"; String submit = "initInsertDNattributes"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
