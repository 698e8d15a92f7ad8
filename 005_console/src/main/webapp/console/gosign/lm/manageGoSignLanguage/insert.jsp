<% String title = "manageGoSignLanguage: insert"; String action = "/console/gosign/lm/manageGoSignLanguage"; String submit = "insert"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
