<% String title = "Module tsa"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<ul>
<li><a href="<%= request.getContextPath() %>/console/tsa/ac/manageTsaAccessControl_preload.action?method=preload">manageTsaAccessControl</a></li>
<li><a href="<%= request.getContextPath() %>/console/tsa/logs/manageLogs_list.action?method=list">manageLogs</a></li>
<li><a href="<%= request.getContextPath() %>/console/tsa/logs/tSARequestResponseViewer_cancelImportArchived.action?method=cancelImportArchived">tSARequestResponseViewer</a></li>
<li><a href="<%= request.getContextPath() %>/console/tsa/pol/manageTSAPolicies_list.action?method=list">manageTSAPolicies</a></li>
<li><a href="<%= request.getContextPath() %>/console/tsa/report/manageTSAReport_preload.action?method=preload">manageTSAReport</a></li>
<li><a href="<%= request.getContextPath() %>/console/tsa/report/tSAProfileReport_preload.action?method=preload">tSAProfileReport</a></li>
<li><a href="<%= request.getContextPath() %>/console/tsa/report/tSAProfileStatReport_preload.action?method=preload">tSAProfileStatReport</a></li>
<li><a href="<%= request.getContextPath() %>/console/tsa/report/tSAServiceReport_preload.action?method=preload">tSAServiceReport</a></li>
<li><a href="<%= request.getContextPath() %>/console/tsa/report/tSAServiceStatReport_preload.action?method=preload">tSAServiceStatReport</a></li>
<li><a href="<%= request.getContextPath() %>/console/tsa/report/tSAUsageReport_preload.action?method=preload">tSAUsageReport</a></li>
<li><a href="<%= request.getContextPath() %>/console/tsa/svc/manageService_preload.action?method=preload">manageService</a></li>
<li><a href="<%= request.getContextPath() %>/console/manageAlerts_preload.action?method=preload&module=Tsa">manageAlerts</a></li>
<li><a href="<%= request.getContextPath() %>/console/autoArchive_preload.action?method=preload&module=Tsa">autoArchive</a></li>
</ul>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
