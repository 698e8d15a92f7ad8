<% String title = "managePKD: upload_pkd"; String action = "/console/npkd/pkd/managePKD"; String submit = "updateUPKD"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/npkd/pkd/managePKD.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
