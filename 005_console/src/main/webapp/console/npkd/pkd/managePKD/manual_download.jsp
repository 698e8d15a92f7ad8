<% String title = "managePKD: manual_download"; String action = "/console/npkd/pkd/managePKD"; String submit = "manualDownloadConfirm"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/npkd/pkd/managePKD.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
