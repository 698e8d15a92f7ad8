<% String title = "Module npkd"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<ul>
<li><a href="<%= request.getContextPath() %>/console/npkd/crl/manageCRL_list.action?method=list">manageCRL</a></li>
<li><a href="<%= request.getContextPath() %>/console/npkd/logs/manageLogs_list.action?method=list&logMode=Current">manageLogs</a></li>
<li><a href="<%= request.getContextPath() %>/console/npkd/mc/manageCert_moveToCscaList.action?method=moveToCscaList">manageCert (CSCA)</a></li>
<li><a href="<%= request.getContextPath() %>/console/npkd/mc/manageCert_moveToDsList.action?method=moveToDsList">manageCert (DS)</a></li>
<li><a href="<%= request.getContextPath() %>/console/npkd/ml/manageMasterList_list.action?method=list">manageMasterList</a></li>
<li><a href="<%= request.getContextPath() %>/console/npkd/pkd/managePKD_download.action?method=download">managePKD (download)</a></li>
<li><a href="<%= request.getContextPath() %>/console/npkd/pkd/managePKD_upload.action?method=upload">managePKD (upload)</a></li>
<li><a href="<%= request.getContextPath() %>/console/npkd/svc/manageService_preload.action?method=preload">manageService</a></li>
<li><a href="<%= request.getContextPath() %>/console/manageAlerts_preload.action?method=preload&module=Npkd">manageAlerts</a></li>
<li><a href="<%= request.getContextPath() %>/console/autoArchive_preload.action?method=preload&module=Npkd">autoArchive</a></li>
</ul>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
