<% String title = "manageAdvanceSettings: loadResponderUrl"; String action = "/console/ocsp/adv/manageAdvanceSettings"; String submit = "updateResponderUrl"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/ocsp/adv/manageAdvanceSettings.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
