<% String title = "manageGoSignLanguage: search"; String action = "/console/gosign/lm/manageGoSignLanguage"; String submit = "search"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/gosign/lm/manageGoSignLanguage.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
