<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<f:view>
<html>
<head><title>Service abmelden</title></head>
<body>
<h3>Service abmelden</h3>
<h:form id="unregister">
    <h:messages id="messages"/>
    <h:outputLabel for="service" value="Service "/>
    <h:selectOneMenu id="service" value="#{appUnRegisterServiceHandler.selectedservice}" converter="ServiceConverter">
        <f:selectItems value="#{appUnRegisterServiceHandler.serviceitems}"/>
    </h:selectOneMenu>
    <h:commandButton id="delete" value="Abmelden" action="#{appUnRegisterServiceHandler.delete}"/>
    <h:commandButton id="cancel" value="Abbrechen" action="#{applicationHandler.go_home}" immediate="true"/>
</h:form>
</body>
</html>
</f:view>
