<% String title = "manageLogs: list"; String action = "/console/signing/logs/manageLogs"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "logsList"; String[] cols = {"id", "requestTime", "relyingPartyId", "profileId", "requestType", "responseStatus", "errorCode"}; String[] links = {"load:logID=id", "viewRequestResponseXML:logID=id", "viewInputDocument:logID=id", "viewOutputDocument:logID=id"}; String paging = "list"; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/signing/logs/manageLogs.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
