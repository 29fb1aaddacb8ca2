<%@ page contentType="text/html; charset=utf-8" %>
Done ${param.name}
