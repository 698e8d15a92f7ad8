<% String title = "certTemplate: load_cert_template_mca"; String action = "/console/certTemplate"; String submit = "cancelImportArchived"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/certTemplate.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
