<% String title = "eventLogs: list"; String action = "/console/shared/logs/eventLogs"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "logsList"; String[] cols = {"id", "occurredAt", "moduleId", "eventId", "messageType", "message"}; String[] links = {"viewDetail:idHidden=id&archivingLogMode='" + com.opensymphony.xwork2.ActionContext.getContext().getValueStack().findString("archivingLogMode")}; String paging = "list"; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/logs/eventLogs.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
