<% String title = "cVCertTemplate: list_km"; String action = "/console/cVCertTemplate"; String submit = "processLoadManageCvCertPage"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "cv_cert_templates"; String[] cols = {"id", "name", "certificatePurpose", "validityPeriod", "validityPeriodUnit", "signatureAlgorithm"}; String[] links = {"processViewCvCertButton:rdRequestID=id&moduleId='km", "initDuplicateCvCertTemplate:rdRequestID=id&moduleId='km", "processDeleteCvCertTemplate:rdRequestID=id&moduleId='km", "viewCvCertTemplate:template=id&moduleId='km"}; String paging = null; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/cVCertTemplate.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
