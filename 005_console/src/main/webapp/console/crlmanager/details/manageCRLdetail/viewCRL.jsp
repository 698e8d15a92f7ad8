<% String title = "manageCRLdetail: viewCRL"; String action = "/console/crlmanager/details/manageCRLdetail"; String submit = "viewCRL"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/crlmanager/details/manageCRLdetail.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
