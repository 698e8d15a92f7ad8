<% String title = "manageLogs: list"; String action = "/console/ltan/logs/manageLogs"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "logsList"; String[] cols = {"id", "requestTime", "requestType", "profileId", "relyingPartyId", "responseStatus", "errorCode"}; String[] links = {"load:logID=id", "viewRequestResponseXML:logID=id", "viewInputDocument:logID=id", "viewOutputDocument:logID=id"}; String paging = "list"; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/ltan/logs/manageLogs.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
