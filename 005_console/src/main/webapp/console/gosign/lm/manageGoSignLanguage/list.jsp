<% String title = "manageGoSignLanguage: list"; String action = "/console/gosign/lm/manageGoSignLanguage"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "goSignLanguagesList"; String[] cols = {"languageId", "languageName", "shortName", "status", "description"}; String[] links = {"load:languageIdHidden=languageId", "exportLanguageFile:languageId=languageId", "delete:languageId=languageId"}; String paging = "list"; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/gosign/lm/manageGoSignLanguage.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
