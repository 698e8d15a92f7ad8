<%@ page contentType="text/html; charset=UTF-8" session="true" %>
<%-- The host's page: opens the session the GoSign handler keeps its state in, puts the document to
     sign in it, and hands the workflow's first request to the Go>Sign client (here sent as the
     client sends it: a multipart POST with a GoSignRequest part). --%>
<% session.setAttribute("INPUT_DOCUMENT", "Document to be signed".getBytes("UTF-8")); %>
<html>
<head><title>Go>Sign host example</title></head>
<body>
<pre id="GoSignResponse"></pre>
<script>
  var form = new FormData();
  form.append("GoSignRequest", new Blob(['<GoSignRequest id="1" type="documentDownload" workflow="document"/>'], {type: "text/xml"}), "GoSignRequest");
  fetch("gosign", {method: "POST", body: form, credentials: "same-origin"})
    .then(function (response) { return response.text(); })
    .then(function (text) { document.getElementById("GoSignResponse").textContent = text; },
          function (error) { document.getElementById("GoSignResponse").textContent = error; });
</script>
</body>
</html>
