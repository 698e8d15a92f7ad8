<% String title = "manageServices: startServiceManager"; String action = "/console/verification/svc/manageServices"; String submit = "update"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/verification/svc/manageServices.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
