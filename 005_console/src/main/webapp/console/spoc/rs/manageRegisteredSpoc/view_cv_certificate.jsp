<% String title = "manageRegisteredSpoc: view_cv_certificate"; String action = "/console/spoc/rs/manageRegisteredSpoc"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String viewed = "certInfo"; %>
<%@ include file="/WEB-INF/jspf/viewer.jspf" %>
<%@ include file="/WEB-INF/jspf/console/spoc/rs/manageRegisteredSpoc.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
