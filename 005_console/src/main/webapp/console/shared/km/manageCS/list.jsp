<% String title = "manageCS: list"; String action = "/console/shared/km/manageCS"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "csList"; String[] cols = {"id", "module", "slot", "cryptoSource", "status"}; String[] links = {"load:cryptoProfileIdHidden=id", "delete:cryptoProfileId=id"}; String paging = "list"; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/km/manageCS.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
