<% String title = "certTemplate: list_mca"; String action = "/console/certTemplate"; String submit = "processLoadManageCertPage"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "cert_templates"; String[] cols = {"id", "name", "certificatePurpose", "validityPeriod", "signatureAlgorithm"}; String[] links = {"processViewCertButton:rdRequestID=id&moduleId='mca", "initDuplicateCertTemplate:rdRequestID=id&moduleId='mca", "processDeleteCertTemplate:rdRequestID=id&moduleId='mca", "viewCertTemplate:template=id&moduleId='mca"}; String paging = null; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/certTemplate.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
