<% String title = "manageCRLdetail: moveToViewCRLContents"; String action = "/console/crlmanager/details/manageCRLdetail"; String submit = "moveToViewCRLContents"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/crlmanager/details/manageCRLdetail.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
