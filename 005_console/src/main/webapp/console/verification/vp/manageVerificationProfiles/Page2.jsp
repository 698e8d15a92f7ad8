<% String title = "manageVerificationProfiles: Page2"; String action = "/console/verification/vp/manageVerificationProfiles"; String submit = "processPage"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/verification/vp/manageVerificationProfiles.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
