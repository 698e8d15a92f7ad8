<% String title = "manageLogs: moveToDetail"; String action = "/console/scvp/logs/manageLogs"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "scvpTransactionDetail"; String[] cols = {"requestType", "subjectName", "serialNumber", "issuerName", "validFrom", "validTo", "validationTime", "overallStatus", "errorMessage"}; String[] links = {}; String paging = null; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/scvp/logs/manageLogs.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
