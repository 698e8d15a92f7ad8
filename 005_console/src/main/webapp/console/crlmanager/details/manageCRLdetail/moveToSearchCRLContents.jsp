<% String title = "manageCRLdetail: moveToSearchCRLContents"; String action = "/console/crlmanager/details/manageCRLdetail"; String submit = "moveToSearchCRLContents"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/crlmanager/details/manageCRLdetail.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
