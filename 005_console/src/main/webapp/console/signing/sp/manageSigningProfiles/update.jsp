<% String title = "manageSigningProfiles: update"; String action = "/console/signing/sp/manageSigningProfiles"; String submit = "processPage"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/signing/sp/manageSigningProfiles.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
