<% String title = "issuedCvCertificate: search"; String action = "/console/shared/tm/lcvca/issuedCvCertificate"; String submit = "search"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "listOfIssuedCvCerts"; String[] cols = {"id", "status", "validFrom", "validTo", "source", "relyingPartyId"}; String[] links = {"viewCvCertificate:alias=id", "activate:certificateID=id", "suspend:certificateID=id", "delete:certificateID=id"}; String paging = "list"; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/tm/lcvca/issuedCvCertificate.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
