<% String title = "cVCertTemplate: list_mca"; String action = "/console/cVCertTemplate"; String submit = "processLoadManageCvCertPage"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "cv_cert_templates"; String[] cols = {"id", "name", "certificatePurpose", "validityPeriod", "validityPeriodUnit", "signatureAlgorithm"}; String[] links = {"processViewCvCertButton:rdRequestID=id&moduleId='mca", "initDuplicateCvCertTemplate:rdRequestID=id&moduleId='mca", "processDeleteCvCertTemplate:rdRequestID=id&moduleId='mca", "viewCvCertTemplate:template=id&moduleId='mca"}; String paging = null; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/cVCertTemplate.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
