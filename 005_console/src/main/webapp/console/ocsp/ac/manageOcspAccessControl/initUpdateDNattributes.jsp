<% String title = "manageOcspAccessControl: initUpdateDNattributes"; String action = "/console/ocsp/ac/manageOcspAccessControl"; String submit = "updateDNattributes"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/ocsp/ac/manageOcspAccessControl.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
