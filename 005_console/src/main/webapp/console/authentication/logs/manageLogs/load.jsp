<% String title = "manageLogs: load"; String action = "/console/authentication/logs/manageLogs"; String submit = "load"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% { String rows = "authLogsList"; String[] cols = {"id", "requestTime", "responseTime", "responseStatus", "requestId", "relyingPartyId", "mobileNumber", "errorCode", "message"}; String[] links = {}; String paging = null; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<% } { String rows = "logsList"; String[] cols = {"id", "requestTime", "relyingPartyId", "profileId", "requestType", "responseStatus", "errorCode"}; String[] links = {}; String paging = null; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<% } %>
<%@ include file="/WEB-INF/jspf/console/authentication/logs/manageLogs.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
