<% String title = "manageRP: loadHmacServiceRpSettings"; String action = "/console/shared/rp/manageRP"; String submit = "updateHmacServiceRpSettings"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/rp/serviceRpSettings.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
