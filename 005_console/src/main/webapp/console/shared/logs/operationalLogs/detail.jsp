<% String title = "operationalLogs: detail"; String action = "/console/shared/logs/operationalLogs"; String submit = "detail"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "m_sessionOpLogDetail"; String[] cols = {"id", "performedAt", "moduleId", "subModuleId", "operationId", "messageType", "message", "systemUserId"}; String[] links = {}; String paging = null; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/logs/operationalLogs.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
