<% String title = "manageACProfiles: initUpdate"; String action = "/console/certification/ap/manageACProfiles"; String submit = "update"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/certification/ap/manageACProfiles.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
