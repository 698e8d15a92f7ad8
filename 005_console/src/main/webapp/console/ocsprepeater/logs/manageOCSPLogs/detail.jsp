<% String title = "manageOCSPLogs: detail"; String action = "/console/ocsprepeater/logs/manageOCSPLogs"; String submit = "detail"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "m_sessionTrLogDetail"; String[] cols = {"id", "requestTime", "responseStatus", "errorCode"}; String[] links = {}; String paging = null; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/ocsprepeater/logs/manageOCSPLogs.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
