<% String title = "manageRP: loadNpkdServiceRpSettings"; String action = "/console/shared/rp/manageRP"; String submit = "updateNpkdServiceRpSettings"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/rp/serviceRpSettings.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
