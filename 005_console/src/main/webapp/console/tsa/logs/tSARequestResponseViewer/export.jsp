<% String title = "tSARequestResponseViewer: export"; String action = "/console/tsa/logs/tSARequestResponseViewer"; String submit = "export"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/tsa/logs/tSARequestResponseViewer.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
