<% String title = "manageRegisteredCvca: insert"; String action = "/console/spoc/rcv/manageRegisteredCvca"; String submit = "insert"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/spoc/rcv/manageRegisteredCvca.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
