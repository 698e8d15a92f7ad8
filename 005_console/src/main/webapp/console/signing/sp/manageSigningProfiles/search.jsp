<% String title = "manageSigningProfiles: search"; String action = "/console/signing/sp/manageSigningProfiles"; String submit = "search"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/signing/sp/manageSigningProfiles.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
