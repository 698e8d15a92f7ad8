<% String title = "Module signing"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<ul>
<li><a href="<%= request.getContextPath() %>/console/signing/logs/manageLogs_list.action?method=list">manageLogs</a></li>
<li><a href="<%= request.getContextPath() %>/console/signing/report/signingClientStatReport_preload.action?method=preload&amp;defaultTime=true">signingClientStatReport</a></li>
<li><a href="<%= request.getContextPath() %>/console/signing/report/signingInstanceStatReport_preload.action?method=preload">signingInstanceStatReport</a></li>
<li><a href="<%= request.getContextPath() %>/console/signing/report/signingManageReport_preload.action?method=preload">signingManageReport</a></li>
<li><a href="<%= request.getContextPath() %>/console/signing/report/signingProfileReport_preload.action?method=preload">signingProfileReport</a></li>
<li><a href="<%= request.getContextPath() %>/console/signing/report/signingServiceReport_preload.action?method=preload">signingServiceReport</a></li>
<li><a href="<%= request.getContextPath() %>/console/signing/report/signingStatProfileReport_preload.action?method=preload">signingStatProfileReport</a></li>
<li><a href="<%= request.getContextPath() %>/console/signing/report/signingStatServiceReport_preload.action?method=preload">signingStatServiceReport</a></li>
<li><a href="<%= request.getContextPath() %>/console/signing/report/signingUsageReport_preload.action?method=preload">signingUsageReport</a></li>
<li><a href="<%= request.getContextPath() %>/console/signing/sa/pdfSignatureAppearance_list.action?method=list">pdfSignatureAppearance</a></li>
<li><a href="<%= request.getContextPath() %>/console/signing/svc/manageService_preload.action?method=preload">manageService</a></li>
<li><a href="<%= request.getContextPath() %>/console/manageAlerts_preload.action?method=preload&module=Signing">manageAlerts</a></li>
<li><a href="<%= request.getContextPath() %>/console/autoArchive_preload.action?method=preload&module=Signing">autoArchive</a></li>
</ul>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
