<% String title = "issuedCertificate: list_lca"; String action = "/console/shared/mca/cert/issuedCertificate"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "issuedCertificateList"; String[] cols = {"comp_id.id", "comp_id.relyingPartyId", "subjectName", "status", "validFrom", "validTo"}; String[] links = {"view:revokeId=comp_id.id&relyingPartyId=comp_id.relyingPartyId", "viewCertificate:alias=comp_id.id&relyingPartyId=comp_id.relyingPartyId", "/console/sctViewer_viewSCT:certID=comp_id.id&relyingPartyId=comp_id.relyingPartyId", "prerevoke:certID=comp_id.id&clientID=comp_id.relyingPartyId", "activate:certificateID=comp_id.id&clientID=comp_id.relyingPartyId", "deleteCertificate:certificateID=comp_id.id&clientID=comp_id.relyingPartyId"}; String paging = "list"; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<p><a href="<%= request.getContextPath() + action %>_initImportCertificates.action?method=initImportCertificates">initImportCertificates</a></p>
<%@ include file="/WEB-INF/jspf/console/shared/mca/cert/issuedCertificate.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
