<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<f:view>
<html>
<head><title>Gruppen</title></head>
<body>
<h3>Gruppen</h3>
<h:form id="group">
    <h:messages id="messages"/>
    <h:panelGroup rendered="#{xmlGroupHandler.listmode}">
        <h:outputLabel for="mandant" value="Mandant "/>
        <h:selectOneMenu id="mandant" value="#{xmlGroupHandler.selectedMandant}" converter="XmlMandantConverter">
            <f:selectItems value="#{xmlGroupHandler.mandantenitems}"/>
        </h:selectOneMenu>
        <h:commandButton id="select" value="Auswählen" action="#{xmlGroupHandler.mandantchange}"/>
        <h:dataTable id="list" value="#{xmlGroupHandler.groups}" var="row" border="1">
            <h:column>
                <f:facet name="header"><h:outputText value="Bezeichnung"/></f:facet>
                <h:outputText value="#{row.GRPNAME}"/>
            </h:column>
            <h:column>
                <f:facet name="header"><h:outputText value="Standard"/></f:facet>
                <h:outputText value="#{row.STDGRP}"/>
            </h:column>
            <h:column>
                <h:commandButton id="edit" value="Bearbeiten" action="#{xmlGroupHandler.edit}">
                    <f:setPropertyActionListener target="#{xmlGroupHandler.selectedId}" value="#{row.ID}"/>
                </h:commandButton>
            </h:column>
        </h:dataTable>
        <p><h:outputText id="count" value="#{xmlGroupHandler.groupsCount}"/> Gruppen</p>
        <h:commandButton id="new" value="Neu" action="#{xmlGroupHandler.newrecord}"/>
        <h:commandButton id="cancel" value="Schließen" action="#{xmlGroupHandler.cancel}"/>
    </h:panelGroup>
    <h:panelGroup rendered="#{!xmlGroupHandler.listmode}">
        <h:panelGrid columns="2">
            <h:outputLabel for="name" value="Bezeichnung"/>
            <h:inputText id="name" value="#{xmlGroupHandler.group.GRPNAME}"/>
            <h:outputLabel for="std" value="Standardgruppe"/>
            <h:selectBooleanCheckbox id="std" value="#{xmlGroupHandler.group.STDGRP}"/>
            <h:outputLabel for="vorlagen" value="Vorlagen"/>
            <h:inputText id="vorlagen" value="#{xmlGroupHandler.group.VORLAGEN}"/>
        </h:panelGrid>
        <h:commandButton id="save" value="Speichern" action="#{xmlGroupHandler.save}"/>
        <h:commandButton id="delete" value="Löschen" action="#{xmlGroupHandler.delete}"/>
        <h:commandButton id="back" value="Zurück" action="#{xmlGroupHandler.cancel}" immediate="true"/>
    </h:panelGroup>
</h:form>
</body>
</html>
</f:view>
