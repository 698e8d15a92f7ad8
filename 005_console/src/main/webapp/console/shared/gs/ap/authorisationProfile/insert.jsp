<% String title = "authorisationProfile: insert"; String action = "/console/shared/gs/ap/authorisationProfile"; String submit = java.util.Arrays.asList("load", "update").contains(com.opensymphony.xwork2.ActionContext.getContext().getValueStack().findString("method")) ? "update" : "insert"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/gs/ap/authorisationProfile.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
