<% String title = "issuedCertificate: list"; String action = "/console/certification/cert/issuedCertificate"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "issuedCertificateList"; String[] cols = {"comp_id.id", "comp_id.relyingPartyId", "subjectName", "status", "validFrom", "validTo"}; String[] links = {"view:revokeId=comp_id.id&relyingPartyId=comp_id.relyingPartyId", "viewCertificate:alias=comp_id.id&relyingPartyId=comp_id.relyingPartyId", "viewRequest:certAlias=comp_id.id&relyingPartyId=comp_id.relyingPartyId", "/console/sctViewer_viewSCT:certID=comp_id.id&relyingPartyId=comp_id.relyingPartyId", "prerevoke:certID=comp_id.id&clientID=comp_id.relyingPartyId", "activate:certificateID=comp_id.id&clientID=comp_id.relyingPartyId", "delete:certificateID=comp_id.id&clientID=comp_id.relyingPartyId"}; String paging = "list"; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<p><a href="<%= request.getContextPath() + action %>_listPendingCerts.action?method=listPendingCerts">listPendingCerts</a></p>
<%@ include file="/WEB-INF/jspf/console/certification/cert/issuedCertificate.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
