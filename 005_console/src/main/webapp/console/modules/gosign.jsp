<% String title = "Module gosign"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<ul>
<li><a href="<%= request.getContextPath() %>/console/gosign/gp/manageGoSignProfiles_list.action?method=list">manageGoSignProfiles</a></li>
<li><a href="<%= request.getContextPath() %>/console/gosign/lm/manageGoSignLanguage_list.action?method=list">manageGoSignLanguage</a></li>
<li><a href="<%= request.getContextPath() %>/console/gosign/logs/manageLogs_list.action?method=list&logMode=Current">manageLogs</a></li>
<li><a href="<%= request.getContextPath() %>/console/signing/sa/pdfSignatureAppearance_list.action?method=list&module=gosign">pdfSignatureAppearance</a></li>
<li><a href="<%= request.getContextPath() %>/console/prefsiglocation/prefSignatureLocation_list.action?method=list&module=gosign">prefSignatureLocation</a></li>
<li><a href="<%= request.getContextPath() %>/console/gosign/svc/manageService_preload.action?method=preload">manageService</a></li>
<li><a href="<%= request.getContextPath() %>/console/manageAlerts_preload.action?method=preload&module=GoSign">manageAlerts</a></li>
<li><a href="<%= request.getContextPath() %>/console/autoArchive_preload.action?method=preload&module=GoSign">autoArchive</a></li>
</ul>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
