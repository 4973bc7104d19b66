<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<f:view>
<html>
<head><title>Verfahren</title></head>
<body>
<h3>Verfahren</h3>
<h:form id="verfahren">
    <h:messages id="messages"/>
    <h:panelGroup rendered="#{xmlVerfahrenHandler.listmode}">
        <h:outputLabel for="mandant" value="Mandant "/>
        <h:selectOneMenu id="mandant" value="#{xmlVerfahrenHandler.selectedMandant}" converter="XmlMandantConverter">
            <f:selectItems value="#{xmlVerfahrenHandler.mandantenitems}"/>
        </h:selectOneMenu>
        <h:commandButton id="select" value="Auswählen" action="#{xmlVerfahrenHandler.mandantchange}"/>
        <h:dataTable id="list" value="#{xmlVerfahrenHandler.verfahrenlist}" var="row" border="1">
            <h:column>
                <f:facet name="header"><h:outputText value="Bezeichnung"/></f:facet>
                <h:outputText value="#{row.NAME}"/>
            </h:column>
            <h:column>
                <f:facet name="header"><h:outputText value="Klasse"/></f:facet>
                <h:outputText value="#{row.CLASS}"/>
            </h:column>
            <h:column>
                <h:commandButton id="edit" value="Bearbeiten" action="#{xmlVerfahrenHandler.edit}">
                    <f:setPropertyActionListener target="#{xmlVerfahrenHandler.selectedId}" value="#{row.ID}"/>
                </h:commandButton>
            </h:column>
        </h:dataTable>
        <p><h:outputText id="count" value="#{xmlVerfahrenHandler.verfahrenlistCount}"/> Verfahren</p>
        <h:commandButton id="new" value="Neu" action="#{xmlVerfahrenHandler.newrecord}"/>
        <h:commandButton id="cancel" value="Schließen" action="#{xmlVerfahrenHandler.cancel}"/>
    </h:panelGroup>
    <h:panelGroup rendered="#{!xmlVerfahrenHandler.listmode}">
        <h:panelGrid columns="2">
            <h:outputLabel for="name" value="Bezeichnung"/>
            <h:inputText id="name" value="#{xmlVerfahrenHandler.verfahren.NAME}"/>
            <h:outputLabel for="contextid" value="Context-ID"/>
            <h:inputText id="contextid" value="#{xmlVerfahrenHandler.verfahren.CONTEXTID}"/>
            <h:outputLabel for="class" value="Klasse"/>
            <h:inputText id="class" value="#{xmlVerfahrenHandler.verfahren.CLASS}" size="70"/>
            <h:outputLabel for="config" value="Konfiguration"/>
            <h:inputText id="config" value="#{xmlVerfahrenHandler.verfahren.CONFIG}" size="70"/>
            <h:outputLabel for="key" value="Schlüssel"/>
            <h:inputText id="key" value="#{xmlVerfahrenHandler.verfahren.VERFAHRENKEY}"/>
            <h:outputLabel for="driver" value="DB-Treiber"/>
            <h:inputText id="driver" value="#{xmlVerfahrenHandler.verfahren.DB_DRIVERCLASS}" size="70"/>
            <h:outputLabel for="url" value="DB-URL"/>
            <h:inputText id="url" value="#{xmlVerfahrenHandler.verfahren.DB_CONNECTION_URL}" size="70"/>
            <h:outputLabel for="user" value="DB-Benutzer"/>
            <h:inputText id="user" value="#{xmlVerfahrenHandler.verfahren.DB_USER}"/>
            <h:outputLabel for="passwd" value="DB-Kennwort"/>
            <h:inputSecret id="passwd" value="#{xmlVerfahrenHandler.verfahren.DB_PASSWD}" redisplay="true"/>
        </h:panelGrid>
        <h:commandButton id="save" value="Speichern" action="#{xmlVerfahrenHandler.save}"/>
        <h:commandButton id="delete" value="Löschen" action="#{xmlVerfahrenHandler.delete}"/>
        <h:commandButton id="back" value="Zurück" action="#{xmlVerfahrenHandler.cancel}" immediate="true"/>
    </h:panelGroup>
</h:form>
</body>
</html>
</f:view>
