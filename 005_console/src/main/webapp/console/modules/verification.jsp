<% String title = "Module verification"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<ul>
<li><a href="<%= request.getContextPath() %>/console/verification/logs/transactionLogs_list.action?method=list">transactionLogs</a></li>
<li><a href="<%= request.getContextPath() %>/console/verification/report/cATargetVerificationReport_preload.action?method=preload">cATargetVerificationReport</a></li>
<li><a href="<%= request.getContextPath() %>/console/verification/report/manageVerificationReport_preload.action?method=preload">manageVerificationReport</a></li>
<li><a href="<%= request.getContextPath() %>/console/verification/report/usageVerificationReport_preload.action?method=preload">usageVerificationReport</a></li>
<li><a href="<%= request.getContextPath() %>/console/verification/sq/manage_HQ_list.action?method=list">manage_HQ</a></li>
<li><a href="<%= request.getContextPath() %>/console/verification/sq/manage_KQ_list.action?method=list">manage_KQ</a></li>
<li><a href="<%= request.getContextPath() %>/console/verification/svc/manageServices_preload.action?method=preload">manageServices</a></li>
<li><a href="<%= request.getContextPath() %>/console/verification/vp/manageVerificationProfiles_list.action?method=list">manageVerificationProfiles</a></li>
<li><a href="<%= request.getContextPath() %>/console/manageAlerts_preload.action?method=preload&module=Verification">manageAlerts</a></li>
<li><a href="<%= request.getContextPath() %>/console/autoArchive_preload.action?method=preload&module=Verification">autoArchive</a></li>
</ul>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
