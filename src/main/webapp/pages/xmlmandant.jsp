<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<f:view>
<html>
<head><title>Mandanten</title></head>
<body>
<h3>Mandanten</h3>
<h:form id="mandant">
    <h:messages id="messages"/>
    <h:panelGroup rendered="#{xmlMandantHandler.listmode}">
        <h:dataTable id="list" value="#{xmlMandantHandler.mandants}" var="row" border="1">
            <h:column>
                <f:facet name="header"><h:outputText value="Nr"/></f:facet>
                <h:outputText value="#{row.NR}"/>
            </h:column>
            <h:column>
                <f:facet name="header"><h:outputText value="Bezeichnung"/></f:facet>
                <h:outputText value="#{row.NAME}"/>
            </h:column>
            <h:column>
                <h:commandButton id="edit" value="Bearbeiten" action="#{xmlMandantHandler.edit}">
                    <f:setPropertyActionListener target="#{xmlMandantHandler.selectedId}" value="#{row.ID}"/>
                </h:commandButton>
            </h:column>
        </h:dataTable>
        <p><h:outputText id="count" value="#{xmlMandantHandler.mandantsCount}"/> Mandanten</p>
        <h:commandButton id="new" value="Neu" action="#{xmlMandantHandler.newrecord}"/>
        <h:commandButton id="cancel" value="Schließen" action="#{xmlMandantHandler.cancel}"/>
    </h:panelGroup>
    <h:panelGroup rendered="#{!xmlMandantHandler.listmode}">
        <h:panelGrid columns="2">
            <h:outputLabel for="nr" value="Nr"/>
            <h:inputText id="nr" value="#{xmlMandantHandler.mandant.NR}"/>
            <h:outputLabel for="name" value="Bezeichnung"/>
            <h:inputText id="name" value="#{xmlMandantHandler.mandant.NAME}"/>
        </h:panelGrid>
        <h:commandButton id="save" value="Speichern" action="#{xmlMandantHandler.save}"/>
        <h:commandButton id="delete" value="Löschen" action="#{xmlMandantHandler.delete}"/>
        <h:commandButton id="back" value="Zurück" action="#{xmlMandantHandler.cancel}" immediate="true"/>
    </h:panelGroup>
</h:form>
</body>
</html>
</f:view>
