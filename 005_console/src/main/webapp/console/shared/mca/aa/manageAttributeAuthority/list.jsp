<% String title = "manageAttributeAuthority: list"; String action = "/console/shared/mca/aa/manageAttributeAuthority"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "list_localAttributeAuthority"; String[] cols = {"id", "description", "status", "isDefault", "crlNo", "createdAt"}; String[] links = {"initUpdate:selectedAa=id", "showAttributeCertificates:selectedAa=id", "publishCrlNow:selectedAa=id", "delete:selectedAa=id"}; String paging = null; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/mca/aa/manageAttributeAuthority.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
