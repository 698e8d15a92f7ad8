<% String title = "Module ocspService"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<ul>
<li><a href="<%= request.getContextPath() %>/console/ocsp/ac/manageOcspAccessControl_preload.action?method=preload">manageOcspAccessControl</a></li>
<li><a href="<%= request.getContextPath() %>/console/ocsp/adv/manageAdvanceSettings_cancelImportArchived.action?method=cancelImportArchived">manageAdvanceSettings</a></li>
<li><a href="<%= request.getContextPath() %>/console/ocsp/mr/manageOCSPMR_preload.action?method=preload">manageOCSPMR</a></li>
<li><a href="<%= request.getContextPath() %>/console/ocsp/rca/manageOCSPRCA_list.action?method=list">manageOCSPRCA</a></li>
<li><a href="<%= request.getContextPath() %>/console/ocsp/report/ocspDailyReport_preload.action?method=preload">ocspDailyReport</a></li>
<li><a href="<%= request.getContextPath() %>/console/ocsp/report/ocspManageReport_preload.action?method=preload">ocspManageReport</a></li>
<li><a href="<%= request.getContextPath() %>/console/ocsp/report/ocspMonthlyStatReport_preload.action?method=preload">ocspMonthlyStatReport</a></li>
<li><a href="<%= request.getContextPath() %>/console/ocsp/report/ocspServiceReport_preload.action?method=preload">ocspServiceReport</a></li>
<li><a href="<%= request.getContextPath() %>/console/ocsp/report/ocspServiceStatReport_preload.action?method=preload">ocspServiceStatReport</a></li>
<li><a href="<%= request.getContextPath() %>/console/ocsp/report/ocspTargetReport_preload.action?method=preload">ocspTargetReport</a></li>
<li><a href="<%= request.getContextPath() %>/console/ocsp/report/ocspTargetStatReport_preload.action?method=preload">ocspTargetStatReport</a></li>
<li><a href="<%= request.getContextPath() %>/console/ocsp/report/ocspUsageReport_preload.action?method=preload">ocspUsageReport</a></li>
<li><a href="<%= request.getContextPath() %>/console/ocsp/svc/manageOCSP_preload.action?method=preload">manageOCSP</a></li>
<li><a href="<%= request.getContextPath() %>/console/manageAlerts_preload.action?method=preload&module=Ocsp">manageAlerts</a></li>
<li><a href="<%= request.getContextPath() %>/console/autoArchive_preload.action?method=preload&module=Ocsp">autoArchive</a></li>
</ul>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
