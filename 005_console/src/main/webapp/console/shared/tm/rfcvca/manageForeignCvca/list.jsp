<% String title = "manageForeignCvca: list"; String action = "/console/shared/tm/rfcvca/manageForeignCvca"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "foreignCvcaList"; String[] cols = {"id", "holderReference", "country", "status", "validFrom", "validTo"}; String[] links = {"initUpdate:requestId=id", "viewCertificate:alias=id", "delete:requestId=id"}; String paging = "list"; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/tm/rfcvca/manageForeignCvca.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
