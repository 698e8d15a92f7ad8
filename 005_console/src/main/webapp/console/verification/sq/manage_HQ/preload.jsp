<% String title = "manage_HQ: preload"; String action = "/console/verification/sq/manage_HQ"; String submit = "insert"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/verification/sq/manage_HQ.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
