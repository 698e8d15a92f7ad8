<% String title = "manageCvProfiles: initUpdate"; String action = "/console/certification/cvp/manageCvProfiles"; String submit = "update"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/certification/cvp/manageCvProfiles.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
