<% String title = "manageCvProfiles: initSearch"; String action = "/console/certification/cvp/manageCvProfiles"; String submit = "search"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/certification/cvp/manageCvProfiles.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
