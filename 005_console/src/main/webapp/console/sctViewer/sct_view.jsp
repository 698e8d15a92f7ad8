<% String title = "sctViewer: sct_view"; String action = "/console/sctViewer"; String submit = "viewSCT"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/sctViewer.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
