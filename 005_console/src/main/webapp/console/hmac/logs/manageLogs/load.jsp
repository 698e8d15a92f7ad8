<% String title = "manageLogs: load"; String action = "/console/hmac/logs/manageLogs"; String submit = "load"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "logsList"; String[] cols = {"id", "requestTime", "requestType", "relyingPartyId", "responseStatus", "responseTime", "errorCode"}; String[] links = {}; String paging = null; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/hmac/logs/manageLogs.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
