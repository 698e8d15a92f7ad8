<% String title = "usageVerificationReport: http_request_response"; String action = "/console/verification/report/usageVerificationReport"; String submit = "viewRequestResponseXML"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String viewed = "request_response_info"; %>
<%@ include file="/WEB-INF/jspf/viewer.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
