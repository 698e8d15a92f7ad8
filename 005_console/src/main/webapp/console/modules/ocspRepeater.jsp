<% String title = "Module ocspRepeater"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/period.jspf" %>
<ul>
<li><a href="<%= request.getContextPath() %>/console/ocsprepeater/ac/manageOcspRepeaterAC_preload.action?method=preload">manageOcspRepeaterAC</a></li>
<li><a href="<%= request.getContextPath() %>/console/ocsprepeater/logs/manageOCSPLogs_list.action?method=list&logMode=Current">manageOCSPLogs</a></li>
<li><a href="<%= request.getContextPath() %>/console/ocsprepeater/rca/manageOcspRepeaterRca_list.action?method=list">manageOcspRepeaterRca</a></li>
<li><a href="<%= request.getContextPath() %>/console/ocsprepeater/report/manageOcspRepeaterReport_preload.action?method=preload<%= period %>">manageOcspRepeaterReport</a></li>
<li><a href="<%= request.getContextPath() %>/console/ocsprepeater/report/ocspRepeaterTargetReport_preload.action?method=preload<%= period %>">ocspRepeaterTargetReport</a></li>
<li><a href="<%= request.getContextPath() %>/console/ocsprepeater/report/ocspRepeaterUsageReport_preload.action?method=preload<%= period %>">ocspRepeaterUsageReport</a></li>
<li><a href="<%= request.getContextPath() %>/console/ocsprepeater/svc/manageOcspRepeater_preload.action?method=preload">manageOcspRepeater</a></li>
<li><a href="<%= request.getContextPath() %>/console/manageAlerts_preload.action?method=preload&module=OcspRepeater">manageAlerts</a></li>
<li><a href="<%= request.getContextPath() %>/console/autoArchive_preload.action?method=preload&module=OcspRepeater">autoArchive</a></li>
</ul>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
