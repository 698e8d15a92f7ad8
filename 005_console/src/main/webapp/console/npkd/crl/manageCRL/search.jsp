<% String title = "manageCRL: search"; String action = "/console/npkd/crl/manageCRL"; String submit = "search"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/npkd/crl/manageCRL.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
