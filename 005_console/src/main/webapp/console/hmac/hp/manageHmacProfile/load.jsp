<% String title = "manageHmacProfile: load"; String action = "/console/hmac/hp/manageHmacProfile"; String submit = "update"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/hmac/hp/manageHmacProfile.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
