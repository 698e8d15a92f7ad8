<% String title = "manageLogs: moveToDetailNew"; String action = "/console/xkms/logs/manageLogs"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "xkmsTransactionDetail"; String[] cols = {"subjectName", "serialNumber", "issuerName", "validFrom", "validTo", "validationTime", "overallStatus", "errorMessage"}; String[] links = {}; String paging = null; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/xkms/logs/manageLogs.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
