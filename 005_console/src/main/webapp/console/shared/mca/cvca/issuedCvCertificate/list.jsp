<% String title = "issuedCvCertificate: list"; String action = "/console/shared/mca/cvca/issuedCvCertificate"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "listOfIssuedCvCerts"; String[] cols = {"id", "status", "validFrom", "validTo", "source", "relyingPartyId"}; String[] links = {"viewCvCertificate:alias=id", "activate:certificateID=id", "suspend:certificateID=id", "delete:certificateID=id"}; String paging = "list"; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/mca/cvca/issuedCvCertificate.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
