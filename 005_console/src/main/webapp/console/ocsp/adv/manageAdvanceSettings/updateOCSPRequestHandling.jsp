<% String title = "manageAdvanceSettings: updateOCSPRequestHandling"; String action = "/console/ocsp/adv/manageAdvanceSettings"; String submit = "updateOCSPRequestHandling"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
