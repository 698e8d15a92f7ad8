<% String title = "certTemplate: viewCertTemplate"; String action = "/console/certTemplate"; String submit = "viewCertTemplate"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/certTemplate.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
