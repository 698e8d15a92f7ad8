<% String title = "manageGoSignProfiles: Page1"; String action = "/console/gosign/gp/manageGoSignProfiles"; String submit = "processPage"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/gosign/gp/manageGoSignProfiles.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
