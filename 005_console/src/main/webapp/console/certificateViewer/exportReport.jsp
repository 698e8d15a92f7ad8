<% String title = "certificateViewer: exportReport"; String action = "/console/certificateViewer"; String submit = "exportCSR"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/certificateViewer.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
