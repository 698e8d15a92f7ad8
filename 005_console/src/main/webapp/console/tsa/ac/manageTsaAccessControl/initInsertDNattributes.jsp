<% String title = "manageTsaAccessControl: initInsertDNattributes"; String action = "/console/tsa/ac/manageTsaAccessControl"; String submit = "addDNattributes"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/tsa/ac/manageTsaAccessControl.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
