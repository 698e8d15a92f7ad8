<% String title = "manage_KQ: preload"; String action = "/console/verification/sq/manage_KQ"; String submit = "insert"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/verification/sq/manage_KQ.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
