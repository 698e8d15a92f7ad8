<% String title = "certUsageReport: view_request_response"; String action = "/console/certification/report/certUsageReport"; String submit = "cancelImportArchived"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String viewed = "request_response_info"; %>
<%@ include file="/WEB-INF/jspf/viewer.jspf" %>
<%@ include file="/WEB-INF/jspf/console/certification/report/certUsageReport.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
