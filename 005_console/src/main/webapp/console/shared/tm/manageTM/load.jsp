<% String title = "manageTM: load"; String action = "/console/shared/tm/manageTM"; String submit = "update"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/tm/manageTM.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
