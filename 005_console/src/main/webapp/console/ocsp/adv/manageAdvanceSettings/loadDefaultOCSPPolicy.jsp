<% String title = "manageAdvanceSettings: loadDefaultOCSPPolicy"; String action = "/console/ocsp/adv/manageAdvanceSettings"; String submit = "updateDefaultOCSPPolicy"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/ocsp/adv/manageAdvanceSettings.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
