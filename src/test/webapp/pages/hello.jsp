<%@ page contentType="text/html; charset=utf-8" %>
Hello ${who} ${param.name}
