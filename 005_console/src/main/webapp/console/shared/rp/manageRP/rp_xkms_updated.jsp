<% String title = "manageRP: rp_xkms_updated"; String action = "/console/shared/rp/manageRP"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/rp/manageRP.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
