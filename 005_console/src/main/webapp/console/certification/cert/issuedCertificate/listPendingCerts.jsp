<% String title = "issuedCertificate: listPendingCerts"; String action = "/console/certification/cert/issuedCertificate"; String submit = "listPendingCerts"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "issuedCertificateList"; String[] cols = {"comp_id.id", "comp_id.relyingPartyId", "subjectName", "status"}; String[] links = {"viewRequest:certAlias=comp_id.id&relyingPartyId=comp_id.relyingPartyId", "initImportCert:certID=comp_id.id&clientID=comp_id.relyingPartyId", "initManualCert:certID=comp_id.id&clientID=comp_id.relyingPartyId", "deletePendingCertificate:certID=comp_id.id&clientID=comp_id.relyingPartyId"}; String paging = "listPendingCerts"; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/certification/cert/issuedCertificate.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
