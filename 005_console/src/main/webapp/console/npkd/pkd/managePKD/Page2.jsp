<% String title = "managePKD: Page2"; String action = "/console/npkd/pkd/managePKD"; String submit = "updateDPKD"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/npkd/pkd/managePKD.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
