<% String title = "manageOCSPMR: update"; String action = "/console/ocsp/mr/manageOCSPMR"; String submit = "update"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "mr_certs"; String[] cols = {"certId", "certCommonName", "certValidFrom", "certValidTo", "certStatus", "responderUrl"}; String[] links = {"viewCertificate:certIndex=certId", "removeCertificateAndAddress:rdID=certId"}; String paging = null; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/ocsp/mr/manageOCSPMR.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
