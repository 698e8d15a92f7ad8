<% String title = "Module signing"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/period.jspf" %>
<ul>
<li><a href="<%= request.getContextPath() %>/console/signing/logs/manageLogs_list.action?method=list&logMode=Current">manageLogs</a></li>
<li><a href="<%= request.getContextPath() %>/console/authentication/logs/manageLogs_list.action?method=list&logMode=Current&sortColumn=logs.id&sortOrder=desc">authenticationLogs</a></li>
<li><a href="<%= request.getContextPath() %>/console/signing/report/signingClientStatReport_preload.action?method=preload<%= period %>">signingClientStatReport</a></li>
<li><a href="<%= request.getContextPath() %>/console/signing/report/signingInstanceStatReport_preload.action?method=preload<%= period %>">signingInstanceStatReport</a></li>
<li><a href="<%= request.getContextPath() %>/console/signing/report/signingManageReport_preload.action?method=preload<%= period %>">signingManageReport</a></li>
<li><a href="<%= request.getContextPath() %>/console/signing/report/signingProfileReport_preload.action?method=preload<%= period %>">signingProfileReport</a></li>
<li><a href="<%= request.getContextPath() %>/console/signing/report/signingServiceReport_preload.action?method=preload<%= period %>">signingServiceReport</a></li>
<li><a href="<%= request.getContextPath() %>/console/signing/report/signingStatProfileReport_preload.action?method=preload<%= period %>">signingStatProfileReport</a></li>
<li><a href="<%= request.getContextPath() %>/console/signing/report/signingStatServiceReport_preload.action?method=preload<%= period %>">signingStatServiceReport</a></li>
<li><a href="<%= request.getContextPath() %>/console/signing/report/signingUsageReport_preload.action?method=preload<%= period %>">signingUsageReport</a></li>
<li><a href="<%= request.getContextPath() %>/console/signing/sa/pdfSignatureAppearance_list.action?method=list&module=signing">pdfSignatureAppearance</a></li>
<li><a href="<%= request.getContextPath() %>/console/prefsiglocation/prefSignatureLocation_list.action?method=list&module=signing">prefSignatureLocation</a></li>
<li><a href="<%= request.getContextPath() %>/console/signing/sp/manageSigningProfiles_list.action?method=list">manageSigningProfiles</a></li>
<li><a href="<%= request.getContextPath() %>/console/signing/svc/manageService_preload.action?method=preload">manageService</a></li>
<li><a href="<%= request.getContextPath() %>/console/manageAlerts_preload.action?method=preload&module=Signing">manageAlerts</a></li>
<li><a href="<%= request.getContextPath() %>/console/autoArchive_preload.action?method=preload&module=Signing">autoArchive</a></li>
</ul>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
