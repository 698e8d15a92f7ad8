<% String title = "manageAdvanceSettings: updateResponderUrl"; String action = "/console/ocsp/adv/manageAdvanceSettings"; String submit = "updateResponderUrl"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
