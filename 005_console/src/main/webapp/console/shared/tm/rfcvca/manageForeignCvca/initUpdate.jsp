<% String title = "manageForeignCvca: initUpdate"; String action = "/console/shared/tm/rfcvca/manageForeignCvca"; String submit = "update"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/tm/rfcvca/manageForeignCvca.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
