<% String title = "manageAdvancedSettings: list"; String action = "/console/shared/gs/as/manageAdvancedSettings"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "list_advProperties"; String[] cols = {"comp_id.settingType", "comp_id.parameterId", "parameterValue", "dataType"}; String[] links = {"delete:settingType=comp_id.settingType&parameterId=comp_id.parameterId"}; String paging = "list"; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/gs/as/updateRows.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/gs/as/manageAdvancedSettings.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
