<% String title = "requestResponseViewer: view_request_response_info"; String action = "/console/requestResponseViewer"; String submit = "exportRequest"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String viewed = "request_response_info"; %>
<%@ include file="/WEB-INF/jspf/viewer.jspf" %>
<%@ include file="/WEB-INF/jspf/console/requestResponseViewer.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
