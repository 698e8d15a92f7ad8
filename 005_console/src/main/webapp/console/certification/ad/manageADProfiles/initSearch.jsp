<% String title = "manageADProfiles: initSearch"; String action = "/console/certification/ad/manageADProfiles"; String submit = "search"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/certification/ad/manageADProfiles.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
