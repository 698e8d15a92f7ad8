<% String title = "dualControl: view"; String action = "/console/shared/am/dualControl"; String submit = "view"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "obj_dc"; String[] cols = {"id", "moduleId", "subModuleId", "operationId", "systemUser.id", "performedAt"}; String[] links = {"approve:requestId=id", "reject:requestId=id"}; String paging = null; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<table border="1">
<tr><th>elementName</th><th>preStateValue</th><th>postStateValue</th><th>changeValue</th></tr>
<s:iterator value="#request.obj_formbean"><tr><td><s:property value="elementName"/></td><td><s:iterator value="preStateValue.split(' <br> ')" status="line"><s:if test="!#line.first"><br/></s:if><s:property/></s:iterator></td><td><s:iterator value="postStateValue.split(' <br> ')" status="line"><s:if test="!#line.first"><br/></s:if><s:property/></s:iterator></td><td><s:property value="changeValue"/></td></tr></s:iterator>
</table>
<%@ include file="/WEB-INF/jspf/console/shared/am/dualControl.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
