<% String title = "manageTsaAccessControl: acPage"; String action = "/console/tsa/ac/manageTsaAccessControl"; String submit = "update"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/tsa/ac/manageTsaAccessControl.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
