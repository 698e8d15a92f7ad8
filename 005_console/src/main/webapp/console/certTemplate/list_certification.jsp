<% String title = "certTemplate: list_certification"; String action = "/console/certTemplate"; String submit = "processLoadManageCertPage"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "cert_templates"; String[] cols = {"id", "name", "certificatePurpose", "validityPeriod", "signatureAlgorithm"}; String[] links = {"processViewCertButton:rdRequestID=id&moduleId='certification", "initDuplicateCertTemplate:rdRequestID=id&moduleId='certification", "processDeleteCertTemplate:rdRequestID=id&moduleId='certification", "viewCertTemplate:template=id&moduleId='certification"}; String paging = null; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/certTemplate.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
