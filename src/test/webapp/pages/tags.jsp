<%@ page contentType="text/html; charset=utf-8" %>
<%@ taglib prefix="g" uri="http://www.garbenex.com/tags/web" %>
base=[<g:base/>] extension=[<g:extension/>] furl=[<g:furl path="hello" method="page"/>]
<g:a path="/hello" method="page" params="name=x" target="_self" styleId="link" title="go">link</g:a>
<g:form path="/hello" method="params" name="f" styleName="box"><input name="field" value="v"/></g:form>
<g:ajax/>
<g:cssLink href="css/site.css" media="screen"/>
<g:javaScript src="js/site.js" charset="utf-8"/>
bean=[<g:bean var="person" property="name"/>] json=[<g:json value="person"/>]
datetime=[<g:datetime var="${day}" pattern="yyyy/MM/dd"/>]
if=[<g:if expression="${count > 1}">shown</g:if><g:if expression="false">hidden</g:if>]
list=[<g:iterator list="${names}" var="n" flag="i">${i.id}:${n};</g:iterator>] map=[<g:iterator list="${scores}" var="s">${s};</g:iterator>]
money=[<g:money val="${price}"/>] number=[<g:number val="${count}"/>|<g:number val="1001"/>|<g:number val="1100"/>] unit=[<g:unit val="${bytes}"/>]
thumbImage=[<g:thumbImage filename="photo.jpg" size="120"/>] write=[<g:write val="${html}" escape="true"/>]
