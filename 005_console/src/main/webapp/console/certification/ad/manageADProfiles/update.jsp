<% String title = "manageADProfiles: update"; String action = "/console/certification/ad/manageADProfiles"; String submit = "update"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/certification/ad/manageADProfiles.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
