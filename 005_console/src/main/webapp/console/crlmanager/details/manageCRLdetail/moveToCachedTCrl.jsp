<% String title = "manageCRLdetail: moveToCachedTCrl"; String action = "/console/crlmanager/details/manageCRLdetail"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/crlmanager/details/manageCRLdetail.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
