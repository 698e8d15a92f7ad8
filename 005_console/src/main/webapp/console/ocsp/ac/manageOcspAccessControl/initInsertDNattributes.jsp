<% String title = "manageOcspAccessControl: initInsertDNattributes"; String action = "/console/ocsp/ac/manageOcspAccessControl"; String submit = "addDNattributes"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/ocsp/ac/manageOcspAccessControl.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
