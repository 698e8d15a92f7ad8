<% String title = "manageADProfiles: list"; String action = "/console/certification/ad/manageADProfiles"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/certification/ad/manageADProfiles.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
