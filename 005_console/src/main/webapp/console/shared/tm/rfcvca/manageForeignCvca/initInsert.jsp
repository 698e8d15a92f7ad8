<% String title = "manageForeignCvca: initInsert"; String action = "/console/shared/tm/rfcvca/manageForeignCvca"; String submit = "insert"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/tm/rfcvca/manageForeignCvca.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
