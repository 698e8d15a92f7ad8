<% String title = "issuedCertificate: listPendingCerts"; String action = "/console/certification/cert/issuedCertificate"; String submit = "listPendingCerts"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "issuedCertificateList"; String[] cols = {"id.id", "id.relyingPartyId", "subjectName", "status"}; String[] links = {"viewRequest:certAlias=id.id&relyingPartyId=id.relyingPartyId", "initImportCert:certID=id.id&clientID=id.relyingPartyId", "initManualCert:certID=id.id&clientID=id.relyingPartyId", "deletePendingCertificate:certificateID=id.id&clientID=id.relyingPartyId"}; String paging = "listPendingCerts"; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/certification/cert/issuedCertificate.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
