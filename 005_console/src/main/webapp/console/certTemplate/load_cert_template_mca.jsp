<% String title = "certTemplate: load_cert_template_mca"; String action = "/console/certTemplate"; com.opensymphony.xwork2.util.ValueStack form = com.opensymphony.xwork2.ActionContext.getContext().getValueStack(); String submit = "UPDATE".equals(form.findString("requestType")) && form.findValue("templateId") != null ? "processUpdateCertButton" : "processInsertCertButton"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/certTemplate.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
