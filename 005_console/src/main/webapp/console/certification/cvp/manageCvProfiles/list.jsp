<% String title = "manageCvProfiles: list"; String action = "/console/certification/cvp/manageCvProfiles"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/certification/cvp/manageCvProfiles.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
