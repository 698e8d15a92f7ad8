<% String title = "manageAdvanceSettings: updateDefaultOCSPPolicy"; String action = "/console/ocsp/adv/manageAdvanceSettings"; String submit = "updateDefaultOCSPPolicy"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
