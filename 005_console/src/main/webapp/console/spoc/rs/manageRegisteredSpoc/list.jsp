<% String title = "manageRegisteredSpoc: list"; String action = "/console/spoc/rs/manageRegisteredSpoc"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "registeredSpocsList"; String[] cols = {"id", "countryCode", "spocUrl", "status"}; String[] links = {"initUpdate:requestId=id", "delete:requestId=id"}; String paging = "list"; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/spoc/rs/manageRegisteredSpoc.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
