<% String title = "manageForeignCvca: initUpdate"; String action = "/console/shared/tm/rfcvca/manageForeignCvca"; String submit = "update"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
