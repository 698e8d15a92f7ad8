<% String title = "eventLogs: viewDetail"; String action = "/console/shared/logs/eventLogs"; String submit = "viewDetail"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% java.util.Map<String, Object> detail = new java.util.LinkedHashMap<>(); for (String a : new String[] {"eventID", "moduleID", "subModuleID", "status", "occurredAt", "data"}) detail.put(a, session.getAttribute(a)); request.setAttribute("eventLogDetail", java.util.Collections.singletonList(detail));
   String rows = "eventLogDetail"; String[] cols = {"eventID", "moduleID", "subModuleID", "status", "occurredAt", "data"}; String[] links = {}; String paging = null; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/logs/eventLogs.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
