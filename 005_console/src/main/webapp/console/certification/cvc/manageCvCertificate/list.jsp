<% String title = "manageCvCertificate: list"; String action = "/console/certification/cvc/manageCvCertificate"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "cvCertificatesList"; String[] cols = {"id", "status", "validFrom", "validTo", "source", "relyingPartyId"}; String[] links = {"viewCvCertificate:alias=id", "suspend:certificateID=id", "activate:certificateID=id", "delete:certificateID=id"}; String paging = "list"; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/certification/cvc/manageCvCertificate.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
