<% String title = "manageAdvanceSettings: loadDefaultOCSPPolicy"; String action = "/console/ocsp/adv/manageAdvanceSettings"; String submit = "loadDefaultOCSPPolicy"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
