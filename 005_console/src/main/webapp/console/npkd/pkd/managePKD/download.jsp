<% String title = "managePKD: download"; String action = "/console/npkd/pkd/managePKD"; String submit = "download"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
