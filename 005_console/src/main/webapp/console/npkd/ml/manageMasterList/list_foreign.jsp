<% String title = "manageMasterList: list_foreign"; String action = "/console/npkd/ml/manageMasterList"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "list_masterlist"; String[] cols = {"id", "signerDN", "issuerDN", "source", "status"}; String[] links = {"viewDetail:id=id", "delete:id=id&requestType='FOREIGN"}; String paging = "list"; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/npkd/ml/manageMasterList.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
