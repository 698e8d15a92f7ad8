<% String title = "manageGoSignLanguage: list"; String action = "/console/gosign/lm/manageGoSignLanguage"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/gosign/lm/manageGoSignLanguage.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
