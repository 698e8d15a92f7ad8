<% String title = "manageHmacProfile: load"; String action = "/console/hmac/hp/manageHmacProfile"; String submit = "load"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
