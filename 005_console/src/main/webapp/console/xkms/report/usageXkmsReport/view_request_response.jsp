<% String title = "usageXkmsReport: view_request_response"; String action = "/console/xkms/report/usageXkmsReport"; String submit = "viewRequestResponse"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String viewed = "request_response_info"; %>
<%@ include file="/WEB-INF/jspf/viewer.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
