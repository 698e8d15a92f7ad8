<% String title = "manageRP: search_rps"; String action = "/console/shared/rp/manageRP"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "rp_list"; String[] cols = {"id", "status", "allowSigning", "allowSignatureVerification", "allowCertification", "allowXkms", "createdAt"}; String[] links = {"load:requestedRpId=id", "delete:requestedRpId=id"}; String paging = "list"; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/rp/manageRP.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
