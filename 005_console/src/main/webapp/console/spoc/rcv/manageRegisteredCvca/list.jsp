<% String title = "manageRegisteredCvca: list"; String action = "/console/spoc/rcv/manageRegisteredCvca"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "registeredCvcaList"; String[] cols = {"id", "cvcaName", "domesticCvca.id", "status", "serviceAddresses"}; String[] links = {"initUpdate:requestId=id", "viewCertificate:id=domesticCvca.id", "delete:requestId=id"}; String paging = "list"; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/spoc/rcv/manageRegisteredCvca.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
