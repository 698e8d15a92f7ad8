<% String title = "manageProfileAccess: list"; String action = "/console/ra/pa/manageProfileAccess"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "raCategoriesList"; String[] cols = {"categoryId", "categoryName", "status", "description"}; String[] links = {"load:idHidden=categoryId", "delete:categoryId=categoryId"}; String paging = "list"; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/ra/pa/manageProfileAccess.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
