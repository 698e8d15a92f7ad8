<% String title = "manageAttributeAuthority: initUpdateRedirect"; String action = "/console/shared/mca/aa/manageAttributeAuthority"; String submit = "update"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/mca/aa/manageAttributeAuthority.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
