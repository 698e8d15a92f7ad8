<% String title = "manageRole: delete"; String action = "/console/shared/ac/manageRole"; String submit = "delete"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
