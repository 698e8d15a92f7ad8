<% String title = "instantRevocation: preload"; String action = "/console/crlmanager/ir/instantRevocation"; String submit = "revokeCert"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/crlmanager/ir/instantRevocation.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
