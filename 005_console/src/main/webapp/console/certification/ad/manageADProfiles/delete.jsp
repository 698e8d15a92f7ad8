<% String title = "manageADProfiles: delete"; String action = "/console/certification/ad/manageADProfiles"; String submit = "delete"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/certification/ad/manageADProfiles.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
