<% String title = "autoArchive: update"; String action = "/console/autoArchive"; String submit = "update"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<p><s:property value="serviceName"/></p>
<%@ include file="/WEB-INF/jspf/console/autoArchive.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
