<% String title = "signingUsageReport: http_request_response"; String action = "/console/signing/report/signingUsageReport"; String submit = "viewRequestResponseXML"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String viewed = "request_response_info"; %>
<%@ include file="/WEB-INF/jspf/viewer.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
