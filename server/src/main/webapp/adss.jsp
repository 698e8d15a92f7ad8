<%@ page contentType="text/html; charset=UTF-8" %>
<%
    // Included by the service servlets' GET as /adss.jsp?service=X.
    String service = request.getParameter("service");
    if (service == null) service = "";
    service = service.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
%>
<html>
<head><title>ADSS Server - <%= service %> Service</title></head>
<body>
<h2>ADSS Server</h2>
<p>The <%= service %> service is available.</p>
</body>
</html>
