<% String title = "manageXkmsReport: preload"; String action = "/console/xkms/report/manageXkmsReport"; String submit = "preload"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
