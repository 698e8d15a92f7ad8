<% String title = "dualControl: list"; String action = "/console/shared/am/dualControl"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "m_sessionList"; String[] cols = {"id", "moduleId", "subModuleId", "operationId", "systemUser.id", "performedAt"}; String[] links = {"view:requestId=id", "approve:requestId=id", "reject:requestId=id"}; String paging = "list"; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/am/dualControl.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
