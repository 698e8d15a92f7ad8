<% String title = "manage_KQ: delete"; String action = "/console/verification/sq/manage_KQ"; String submit = "delete"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/verification/sq/manage_KQ.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
