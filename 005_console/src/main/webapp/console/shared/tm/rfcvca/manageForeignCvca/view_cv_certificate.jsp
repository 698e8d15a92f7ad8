<% String title = "manageForeignCvca: view_cv_certificate"; String action = "/console/shared/tm/rfcvca/manageForeignCvca"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String viewed = "certInfo"; %>
<%@ include file="/WEB-INF/jspf/viewer.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/tm/rfcvca/manageForeignCvca.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
