<% String title = "manualCertificate: view_certSigningRequest"; String action = "/console/shared/mca/mc/manualCertificate"; String submit = "cancel"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String viewed = "certificateRequest"; %>
<%@ include file="/WEB-INF/jspf/viewer.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/mca/mc/manualCertificate.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
