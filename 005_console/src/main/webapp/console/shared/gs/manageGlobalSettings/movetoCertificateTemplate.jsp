<% String title = "manageGlobalSettings: movetoCertificateTemplate"; String action = "/console/shared/gs/manageGlobalSettings"; String submit = "preloadCT"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/gs/manageGlobalSettings.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
