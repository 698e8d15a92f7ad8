<% String title = "manageTsaAccessControl: initUpdateIPattributes"; String action = "/console/tsa/ac/manageTsaAccessControl"; String submit = "updateDNattributes"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/tsa/ac/manageTsaAccessControl.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
