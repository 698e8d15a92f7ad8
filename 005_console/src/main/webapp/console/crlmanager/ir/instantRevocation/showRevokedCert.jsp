<% String title = "instantRevocation: showRevokedCert"; String action = "/console/crlmanager/ir/instantRevocation"; String submit = "showRevokedCert"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/crlmanager/ir/instantRevocation.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
