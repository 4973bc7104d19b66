<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<f:view>
<html>
<head><title>Konvertierung</title></head>
<body>
<h3>Konvertierung einer XML2-Datenbank</h3>
<h:form id="konv">
    <h:messages id="messages"/>
    <h:panelGrid columns="2">
        <h:outputLabel for="mandant" value="in Mandant"/>
        <h:selectOneMenu id="mandant" value="#{xmlKonvertierungHandler.selectedMandant}" converter="XmlMandantConverter">
            <f:selectItem itemValue="" itemLabel=""/>
            <f:selectItems value="#{xmlVerfahrenHandler.mandantenitems}"/>
        </h:selectOneMenu>
        <h:outputLabel for="driver" value="DB-Treiber"/>
        <h:inputText id="driver" value="#{xmlKonvertierungHandler.DB_XML2_DRIVERCLASS}" size="70"/>
        <h:outputLabel for="url" value="DB-URL"/>
        <h:inputText id="url" value="#{xmlKonvertierungHandler.DB_XML2_CONNECTION_URL}" size="70"/>
        <h:outputLabel for="user" value="DB-Benutzer"/>
        <h:inputText id="user" value="#{xmlKonvertierungHandler.DB_XML2_USER}"/>
        <h:outputLabel for="passwd" value="DB-Kennwort"/>
        <h:inputSecret id="passwd" value="#{xmlKonvertierungHandler.DB_XML2_PASSWD}" redisplay="true"/>
    </h:panelGrid>
    <h:commandButton id="execute" value="Konvertieren" action="#{xmlKonvertierungHandler.execute}"/>
    <h:commandButton id="cancel" value="Schließen" action="#{xmlKonvertierungHandler.cancel}" immediate="true"/>
    <pre><h:outputText id="log" value="#{xmlKonvertierungHandler.KONV_LOG}"/></pre>
</h:form>
</body>
</html>
</f:view>
