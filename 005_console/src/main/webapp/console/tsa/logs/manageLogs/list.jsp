<% String title = "manageLogs: list"; String action = "/console/tsa/logs/manageLogs"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "logsList"; String[] cols = {"id", "requestTime", "relyingPartyId", "policyId", "responseStatus", "errorCode"}; String[] links = {"load:logID=id&tableName=class.simpleName", "/console/tsa/logs/tSARequestResponseViewer_viewTSA:logID=id&logMode='Current"}; String paging = "list"; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/tsa/logs/manageLogs.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
