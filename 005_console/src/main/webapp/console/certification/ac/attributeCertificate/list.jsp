<% String title = "attributeCertificate: list"; String action = "/console/certification/ac/attributeCertificate"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "attributeCertificateList"; String[] cols = {"id", "serialNo", "status", "validFrom", "validTo", "createdAt"}; String[] links = {"view:revokeId=id", "viewCertificate:alias=id", "prerevoke:certID=id", "activate:certificateID=id", "delete:certificateID=id"}; String paging = "list"; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/certification/ac/attributeCertificate.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
