<% String title = "manageTsaAccessControl: initUpdateIPattributes"; String action = "/console/tsa/ac/manageTsaAccessControl"; String submit = "update"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
