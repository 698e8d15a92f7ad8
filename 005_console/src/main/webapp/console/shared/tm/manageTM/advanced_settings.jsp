<% String title = "manageTM: advanced_settings"; String action = "/console/shared/tm/manageTM"; String submit = "processPage"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/tm/manageTM.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
