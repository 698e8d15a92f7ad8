<% String title = "manageTSAPolicies: moveToList"; String action = "/console/tsa/pol/manageTSAPolicies"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "tsaList"; String[] cols = {"id", "policyId", "timeOut", "isDefault", "nonce", "status", "createdAt"}; String[] links = {"load:tsaPolIDHidden=id", "initDuplicatePolicy:tsaPolIDHidden=id", "delete:tsaPolIDHidden=id", "viewTSACert:tsaCertificate=serviceCertificate.id"}; String paging = "list"; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/tsa/pol/manageTSAPolicies.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
