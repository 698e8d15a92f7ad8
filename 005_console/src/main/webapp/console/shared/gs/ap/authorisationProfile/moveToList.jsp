<% String title = "authorisationProfile: moveToList"; String action = "/console/shared/gs/ap/authorisationProfile"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "authorisationProfilesList"; String[] cols = {"id", "name", "status", "minNumberOfAuthorisersReq", "authenticationType"}; String[] links = {"load:authorisationProfileIDHidden=id", "delete:profileId=id"}; String paging = "list"; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/gs/ap/authorisationProfile.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
