<% String title = "manageForeignCvca: initInsert"; String action = "/console/shared/tm/rfcvca/manageForeignCvca"; String submit = "insert"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
