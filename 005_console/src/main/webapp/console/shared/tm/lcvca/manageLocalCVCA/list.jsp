<% String title = "manageLocalCVCA: list"; String action = "/console/shared/tm/lcvca/manageLocalCVCA"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "domesticCvcaList"; String[] cols = {"id", "holderReference", "country", "status", "validFrom", "validTo"}; String[] links = {"initUpdate:requestId=id", "viewCvCertificate:alias=id", "showIssuedCvCertificates:selectedCa=holderReference", "delete:requestId=id"}; String paging = "list"; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/tm/lcvca/manageLocalCVCA.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
