<% String title = "cVCertTemplate: load_cv_cert_template_km"; String action = "/console/cVCertTemplate"; com.opensymphony.xwork2.util.ValueStack form = com.opensymphony.xwork2.ActionContext.getContext().getValueStack(); String submit = "UPDATE".equals(form.findString("requestType")) && form.findValue("templateId") != null ? "processUpdateCvCertButton" : "processInsertCvCertButton"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/cVCertTemplate.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
