<% String title = "operationalLogs: moveToList"; String action = "/console/shared/logs/operationalLogs"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "m_sessionListOpLogs"; String[] cols = {"id", "performedAt", "moduleId", "subModuleId", "operationId", "messageType", "systemUserId"}; String[] links = {"detail:rdRequestID=id&strTableName=class.simpleName"}; String paging = "list"; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/logs/operationalLogs.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
