<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<f:view>
<html>
<head><title>Gruppen-Berechtigungen</title></head>
<body>
<h3>Gruppen-Berechtigungen</h3>
<h:form id="groupberecht">
    <h:messages id="messages"/>
    <h:panelGroup rendered="#{xmlGroupBerechtHandler.listmode}">
        <h:outputLabel for="mandant" value="Mandant "/>
        <h:selectOneMenu id="mandant" value="#{xmlGroupBerechtHandler.selectedMandant}" converter="XmlMandantConverter">
            <f:selectItems value="#{xmlGroupBerechtHandler.mandantenitems}"/>
        </h:selectOneMenu>
        <h:commandButton id="select" value="Auswählen" action="#{xmlGroupBerechtHandler.mandantchange}"/>
        <h:dataTable id="list" value="#{xmlGroupBerechtHandler.groups}" var="row" border="1">
            <h:column>
                <f:facet name="header"><h:outputText value="Gruppe"/></f:facet>
                <h:outputText value="#{row.GRPNAME}"/>
            </h:column>
            <h:column>
                <h:commandButton id="edit" value="Berechtigungen" action="#{xmlGroupBerechtHandler.edit}">
                    <f:setPropertyActionListener target="#{xmlGroupBerechtHandler.selectedId}" value="#{row.ID}"/>
                </h:commandButton>
            </h:column>
        </h:dataTable>
        <p><h:outputText id="count" value="#{xmlGroupBerechtHandler.groupsCount}"/> Gruppen</p>
        <h:commandButton id="cancel" value="Schließen" action="#{xmlGroupBerechtHandler.cancel}"/>
    </h:panelGroup>
    <h:panelGroup rendered="#{!xmlGroupBerechtHandler.listmode}">
        <p>Gruppe: <h:outputText id="group" value="#{xmlGroupBerechtHandler.group.GRPNAME}"/></p>
        <h:outputLabel for="verfahren" value="Verfahren "/>
        <h:selectOneMenu id="verfahren" value="#{xmlGroupBerechtHandler.selectedVerfahren}" converter="XmlVerfahrenConverter">
            <f:selectItems value="#{xmlGroupBerechtHandler.verfahrenitems}"/>
        </h:selectOneMenu>
        <h:commandButton id="selectverfahren" value="Auswählen" action="#{xmlGroupBerechtHandler.verfahrenchange}"/>
        <h:selectManyCheckbox id="functions" value="#{xmlGroupBerechtHandler.selectedFunctions}" converter="XmlFunctionConverter" layout="pageDirection">
            <f:selectItems value="#{xmlGroupBerechtHandler.functionitems}"/>
        </h:selectManyCheckbox>
        <h:commandButton id="save" value="Speichern" action="#{xmlGroupBerechtHandler.save}"/>
        <h:commandButton id="back" value="Zurück" action="#{xmlGroupBerechtHandler.cancel}" immediate="true"/>
    </h:panelGroup>
</h:form>
</body>
</html>
</f:view>
