<% String title = "manageADProfiles: list"; String action = "/console/certification/ad/manageADProfiles"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "directoryProfilesList"; String[] cols = {"id", "description", "status"}; String[] links = {"initUpdate:domainName=id", "delete:domainName=id"}; String paging = "list"; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/certification/ad/manageADProfiles.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
