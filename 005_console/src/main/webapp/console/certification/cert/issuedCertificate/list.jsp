<% String title = "issuedCertificate: list"; String action = "/console/certification/cert/issuedCertificate"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "issuedCertificateList"; String[] cols = {"id.id", "id.relyingPartyId", "subjectName", "status", "validFrom", "validTo"}; String[] links = {"view:certificateID=id.id&clientID=id.relyingPartyId", "viewCertificate:alias=id.id&relyingPartyId=id.relyingPartyId", "viewRequest:certAlias=id.id&relyingPartyId=id.relyingPartyId", "/console/sctViewer_viewSCT:certID=id.id&relyingPartyId=id.relyingPartyId", "prerevoke:certID=id.id&clientID=id.relyingPartyId", "delete:certificateID=id.id&clientID=id.relyingPartyId"}; String paging = "list"; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/certification/cert/issuedCertificate.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
