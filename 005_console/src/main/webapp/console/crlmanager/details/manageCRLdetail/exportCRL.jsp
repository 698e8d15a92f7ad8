<% String title = "manageCRLdetail: exportCRL"; String action = "/console/crlmanager/details/manageCRLdetail"; String submit = "exportCRL"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
