<% String title = "certTemplate: list_km"; String action = "/console/certTemplate"; String submit = "processLoadManageCertPage"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "cert_templates"; String[] cols = {"id", "name", "certificatePurpose", "validityPeriod", "signatureAlgorithm"}; String[] links = {"processViewCertButton:rdRequestID=id&moduleId='km", "initDuplicateCertTemplate:rdRequestID=id&moduleId='km", "processDeleteCertTemplate:rdRequestID=id&moduleId='km", "viewCertTemplate:template=id&moduleId='km"}; String paging = null; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/certTemplate.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
