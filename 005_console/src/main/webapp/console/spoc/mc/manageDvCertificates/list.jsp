<% String title = "manageDvCertificates: list"; String action = "/console/spoc/mc/manageDvCertificates"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "manageCertificatesList"; String[] cols = {"id", "relyingPartyId", "holderReference", "caReference", "spocProfileId", "status"}; String[] links = {"viewCertificate:id=id", "delete:requestId=id"}; String paging = "list"; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/spoc/mc/manageDvCertificates.jspf" %>
<% submit = "update"; %>
<%@ include file="/WEB-INF/jspf/console/spoc/mc/manageDvCertificates.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
