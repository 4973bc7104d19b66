<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<f:view>
<html>
<head><title>Kennwort ändern</title></head>
<body>
<h3>Kennwort ändern für <h:outputText id="user" value="#{appChangePwdHandler.currentuser.LOGIN}"/></h3>
<h:form id="changepwd">
    <h:messages id="messages"/>
    <h:panelGrid columns="2">
        <h:outputLabel for="old" value="aktuelles Kennwort"/>
        <h:inputSecret id="old" value="#{appChangePwdHandler.password_old}"/>
        <h:outputLabel for="new" value="neues Kennwort"/>
        <h:inputSecret id="new" value="#{appChangePwdHandler.password_new}"/>
        <h:outputLabel for="retr" value="neues Kennwort wiederholen"/>
        <h:inputSecret id="retr" value="#{appChangePwdHandler.password_retr}"/>
    </h:panelGrid>
    <h:commandButton id="save" value="Speichern" action="#{appChangePwdHandler.save}"/>
    <h:commandButton id="cancel" value="Abbrechen" action="#{applicationHandler.go_home}" immediate="true"/>
</h:form>
</body>
</html>
</f:view>
