<% String title = "manageRegisteredCvca: view_cv_certificate"; String action = "/console/spoc/rcv/manageRegisteredCvca"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String viewed = "certInfo"; %>
<%@ include file="/WEB-INF/jspf/viewer.jspf" %>
<%@ include file="/WEB-INF/jspf/console/spoc/rcv/manageRegisteredCvca.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
