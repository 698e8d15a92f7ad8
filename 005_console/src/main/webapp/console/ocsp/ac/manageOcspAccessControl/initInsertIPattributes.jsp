<% String title = "manageOcspAccessControl: initInsertIPattributes"; String action = "/console/ocsp/ac/manageOcspAccessControl"; String submit = "addDNattributes"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
