<% String title = "cVCertTemplate: load_cv_cert_template_certification"; String action = "/console/cVCertTemplate"; String submit = "cancelImportArchived"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/cVCertTemplate.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
