<% String title = "manageLogs: load"; String action = "/console/tsa/logs/manageLogs"; String submit = "load"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "logsList"; String[] cols = {"id", "requestTime", "responseTime", "relyingPartyId", "relyingPartyIp", "policyId", "responseStatus", "serialNumber", "errorCode", "message"}; String[] links = {}; String paging = null; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/tsa/logs/manageLogs.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
