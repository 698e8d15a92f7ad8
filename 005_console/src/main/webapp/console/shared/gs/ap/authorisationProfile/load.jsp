<% String title = "authorisationProfile: load"; String action = "/console/shared/gs/ap/authorisationProfile"; String submit = "update"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/gs/ap/authorisationProfile.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
