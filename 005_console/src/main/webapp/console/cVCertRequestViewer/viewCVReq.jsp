<% String title = "cVCertRequestViewer: viewCVReq"; String action = "/console/cVCertRequestViewer"; String submit = "exportCvCertRequest"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/cVCertRequestViewer.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
