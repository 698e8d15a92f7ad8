<% String title = "managePKD: upload"; String action = "/console/npkd/pkd/managePKD"; String submit = "upload"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
