<% String title = "manageService: startCRLManager"; String action = "/console/crlmanager/svc/manageService"; String submit = "startCRLManager"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
