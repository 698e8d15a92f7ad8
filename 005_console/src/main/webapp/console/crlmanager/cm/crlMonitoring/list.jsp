<% String title = "crlMonitoring: list"; String action = "/console/crlmanager/cm/crlMonitoring"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "caSelectedMonitoringList"; String[] cols = {"caFriendlyName", "caStatus", "pollingState", "startedAt", "currentStateDate"}; String[] links = {"startCaPolling:caName=caFriendlyName", "stopCaPolling:caName=caFriendlyName", "restartCaPolling:caName=caFriendlyName"}; String paging = null; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/crlmanager/cm/crlMonitoring.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
