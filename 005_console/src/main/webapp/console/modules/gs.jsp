<% String title = "Module gs"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<ul>
<li><a href="<%= request.getContextPath() %>/console/shared/gs/ap/authorisationProfile_list.action?method=list">authorisationProfile</a></li>
<li><a href="<%= request.getContextPath() %>/console/shared/gs/as/manageAdvancedSettings_list.action?method=list">manageAdvancedSettings</a></li>
<li><a href="<%= request.getContextPath() %>/console/shared/gs/ha/manageHighAvailability_load.action?method=load">manageHighAvailability</a></li>
<li><a href="<%= request.getContextPath() %>/console/shared/gs/ie/manageImportExport_preload.action?method=preload">manageImportExport</a></li>
<li><a href="<%= request.getContextPath() %>/console/shared/gs/ntp/manageNtpServers_preload.action?method=preload">manageNtpServers</a></li>
<li><a href="<%= request.getContextPath() %>/console/shared/gs/rtr/realTimeRevocation_preload.action?method=preload">realTimeRevocation</a></li>
<li><a href="<%= request.getContextPath() %>/console/shared/gs/uap/authenticationProfile_list.action?method=list">authenticationProfile</a></li>
<li><a href="<%= request.getContextPath() %>/console/shared/gs/manageAlerts_preload.action?method=preload">manageAlerts</a></li>
<li><a href="<%= request.getContextPath() %>/console/shared/gs/manageGlobalSettings_preloadSC.action?method=preloadSC">manageGlobalSettings: preloadSC</a></li>
<li><a href="<%= request.getContextPath() %>/console/shared/gs/manageGlobalSettings_preloadMISC.action?method=preloadMISC">manageGlobalSettings: preloadMISC</a></li>
<li><a href="<%= request.getContextPath() %>/console/shared/gs/manageGlobalSettings_preloadAS.action?method=preloadAS">manageGlobalSettings: preloadAS</a></li>
<li><a href="<%= request.getContextPath() %>/console/shared/gs/manageGlobalSettings_preloadCT.action?method=preloadCT">manageGlobalSettings: preloadCT</a></li>
<li><a href="<%= request.getContextPath() %>/console/shared/gs/manageSystemAlerts_preload.action?method=preload">manageSystemAlerts</a></li>
<li><a href="<%= request.getContextPath() %>/console/shared/gs/manageTimestamping_list.action?method=list">manageTimestamping</a></li>
</ul>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
