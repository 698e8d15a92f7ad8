<% String title = "Module ocspService"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/period.jspf" %>
<ul>
<li><a href="<%= request.getContextPath() %>/console/ocsp/ac/manageOcspAccessControl_preload.action?method=preload">manageOcspAccessControl</a></li>
<li><a href="<%= request.getContextPath() %>/console/ocsp/adv/manageAdvanceSettings_loadOCSAdvanceSettings.action?method=loadOCSAdvanceSettings&moduleId=ocspRequestHandling">manageAdvanceSettings (request handling)</a></li>
<li><a href="<%= request.getContextPath() %>/console/ocsp/adv/manageAdvanceSettings_loadOCSAdvanceSettings.action?method=loadOCSAdvanceSettings&moduleId=defaultOCSPPolicy">manageAdvanceSettings (default policy)</a></li>
<li><a href="<%= request.getContextPath() %>/console/ocsp/adv/manageAdvanceSettings_loadOCSAdvanceSettings.action?method=loadOCSAdvanceSettings&moduleId=proxyUrl">manageAdvanceSettings (responder URLs)</a></li>
<li><a href="<%= request.getContextPath() %>/console/ocsp/mr/manageOCSPMR_preload.action?method=preload&moduleId=proxyUrl">manageOCSPMR</a></li>
<li><a href="<%= request.getContextPath() %>/console/ocsp/rca/manageOCSPRCA_list.action?method=list">manageOCSPRCA</a></li>
<li><a href="<%= request.getContextPath() %>/console/ocsp/report/ocspDailyReport_preload.action?method=preload<%= period %>">ocspDailyReport</a></li>
<li><a href="<%= request.getContextPath() %>/console/ocsp/report/ocspManageReport_preload.action?method=preload<%= period %>">ocspManageReport</a></li>
<li><a href="<%= request.getContextPath() %>/console/ocsp/report/ocspMonthlyStatReport_preload.action?method=preload<%= period %>">ocspMonthlyStatReport</a></li>
<li><a href="<%= request.getContextPath() %>/console/ocsp/report/ocspServiceReport_preload.action?method=preload<%= period %>">ocspServiceReport</a></li>
<li><a href="<%= request.getContextPath() %>/console/ocsp/report/ocspServiceStatReport_preload.action?method=preload<%= period %>">ocspServiceStatReport</a></li>
<li><a href="<%= request.getContextPath() %>/console/ocsp/report/ocspTargetReport_preload.action?method=preload<%= period %>">ocspTargetReport</a></li>
<li><a href="<%= request.getContextPath() %>/console/ocsp/report/ocspTargetStatReport_preload.action?method=preload<%= period %>">ocspTargetStatReport</a></li>
<li><a href="<%= request.getContextPath() %>/console/ocsp/report/ocspUsageReport_preload.action?method=preload<%= period %>">ocspUsageReport</a></li>
<li><a href="<%= request.getContextPath() %>/console/ocsp/svc/manageOCSP_preload.action?method=preload">manageOCSP</a></li>
<li><a href="<%= request.getContextPath() %>/console/manageAlerts_preload.action?method=preload&module=Ocsp">manageAlerts</a></li>
<li><a href="<%= request.getContextPath() %>/console/autoArchive_preload.action?method=preload&module=Ocsp">autoArchive</a></li>
</ul>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
