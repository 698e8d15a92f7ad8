<% String title = "manageLocalCVCA: list"; String action = "/console/shared/mca/cvca/manageLocalCVCA"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "list_localcvcas"; String[] cols = {"id", "cvServiceCertificate.holderReference", "status", "isDefault", "cvServiceCertificate.validFrom", "cvServiceCertificate.validTo"}; String[] links = {"initUpdate:selectedCa=id", "viewCvCertificate:alias=id&certType='CVCA", "showIssuedCvCertificates:selectedCa=id", "delete:selectedCa=id"}; String paging = "list"; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/mca/cvca/manageLocalCVCA.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
