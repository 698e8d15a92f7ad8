<% String title = "manageTM: test_archive"; String action = "/console/shared/tm/manageTM"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/tm/manageTM.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
