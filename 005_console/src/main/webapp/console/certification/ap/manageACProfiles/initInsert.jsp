<% String title = "manageACProfiles: initInsert"; String action = "/console/certification/ap/manageACProfiles"; String submit = "insert"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/certification/ap/manageACProfiles.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
