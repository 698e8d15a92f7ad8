<% String title = "manageScvpProfiles: initInsertDNattributes"; String action = "/console/scvp/svp/manageScvpProfiles"; String submit = "insert"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/scvp/svp/manageScvpProfiles.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
