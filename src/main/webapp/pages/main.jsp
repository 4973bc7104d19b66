<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="http://myfaces.apache.org/tomahawk" prefix="t" %>
<f:view>
<html>
<head><title>Service-Verwaltung</title></head>
<body>
<h:form id="main">
    <t:jscookMenu id="menu" layout="hbr" theme="ThemeOffice" rendered="#{applicationHandler.selectedservice != null}">
        <t:navigationMenuItems value="#{appmenuHandler.panelNavigationItems}"/>
    </t:jscookMenu>
    <p>Angemeldet: <h:outputText id="user" value="#{appmainHandler.currentuserlogin}"/></p>
    <h:messages id="messages"/>
    <h:outputLabel for="service" value="Service "/>
    <h:selectOneMenu id="service" value="#{applicationHandler.selectedservice}" converter="ServiceConverter">
        <f:selectItems value="#{applicationHandler.serviceitems}"/>
    </h:selectOneMenu>
    <h:commandButton id="select" value="Auswählen" action="#{applicationHandler.select}"/>
    <p>
        <h:commandButton id="register" value="Service registrieren" action="#{applicationHandler.register}" immediate="true"/>
        <h:commandButton id="unregister" value="Service abmelden" action="#{applicationHandler.unregister}" immediate="true"/>
    </p>
</h:form>
<p><a href="changepwd.jsf">Kennwort ändern</a></p>
</body>
</html>
</f:view>
