<% String title = "cVCertTemplate: viewCvCertTemplate"; String action = "/console/cVCertTemplate"; String submit = "viewCvCertTemplate"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/cVCertTemplate.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
