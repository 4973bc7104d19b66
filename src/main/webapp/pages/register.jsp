<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<f:view>
<html>
<head><title>Service registrieren</title></head>
<body>
<h3>Service registrieren</h3>
<h:form id="register">
    <h:messages id="messages"/>
    <h:panelGrid columns="2">
        <h:outputLabel for="name" value="Name"/>
        <h:inputText id="name" value="#{appRegisterServiceHandler.service.NAME}"/>
        <h:outputLabel for="classname" value="Klasse"/>
        <h:inputText id="classname" value="#{appRegisterServiceHandler.service.CLASS_NAME}" size="60"/>
        <h:outputLabel for="contentid" value="Content-ID"/>
        <h:inputText id="contentid" value="#{appRegisterServiceHandler.service.CONTENT_ID}"/>
    </h:panelGrid>
    <h:commandButton id="save" value="Registrieren" action="#{appRegisterServiceHandler.save}"/>
    <h:commandButton id="cancel" value="Abbrechen" action="#{applicationHandler.go_home}" immediate="true"/>
</h:form>
</body>
</html>
</f:view>
