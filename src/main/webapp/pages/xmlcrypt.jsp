<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<f:view>
<html>
<head><title>Kennwort verschlüsseln</title></head>
<body>
<h3>Kennwort verschlüsseln</h3>
<h:form id="crypt">
    <h:messages id="messages"/>
    <h:outputLabel for="password" value="Kennwort "/>
    <h:inputText id="password" value="#{xmlCryptHandler.password}"/>
    <h:commandButton id="crypt" value="Verschlüsseln" action="#{xmlCryptHandler.crypt}"/>
    <h:commandButton id="cancel" value="Schließen" action="#{xmlCryptHandler.cancel}" immediate="true"/>
    <p>verschlüsselt: <h:outputText id="crypted" value="#{xmlCryptHandler.passwordcrypted}"/></p>
</h:form>
</body>
</html>
</f:view>
