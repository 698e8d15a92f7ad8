<% String title = "manageRegisteredCvca: initUpdate"; String action = "/console/spoc/rcv/manageRegisteredCvca"; String submit = "update"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/spoc/rcv/manageRegisteredCvca.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
