<% String title = "requestResponseViewer: export"; String action = "/console/requestResponseViewer"; String submit = "exportRequest"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/requestResponseViewer.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
