<% String title = "operationalLogs: listModuleLogs"; String action = "/console/shared/logs/operationalLogs"; String submit = "listModuleLogs"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "m_sessionListModule"; String[] cols = {"moduleId", "module", "pendingOperation", "lastUpdate"}; String[] links = {"list:moduleId=moduleId"}; String paging = null; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/logs/operationalLogs.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
