<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<f:view>
<html>
<head><title>Benutzer-Berechtigungen</title></head>
<body>
<h3>Benutzer-Berechtigungen</h3>
<h:form id="userberecht">
    <h:messages id="messages"/>
    <h:panelGroup rendered="#{xmlUserBerechtHandler.listmode}">
        <h:outputLabel for="mandant" value="Mandant "/>
        <h:selectOneMenu id="mandant" value="#{xmlUserBerechtHandler.selectedMandant}" converter="XmlMandantConverter">
            <f:selectItems value="#{xmlUserBerechtHandler.mandantenitems}"/>
        </h:selectOneMenu>
        <h:commandButton id="select" value="Auswählen" action="#{xmlUserBerechtHandler.mandantchange}"/>
        <h:dataTable id="list" value="#{xmlUserBerechtHandler.users}" var="row" border="1">
            <h:column>
                <f:facet name="header"><h:outputText value="Benutzer"/></f:facet>
                <h:outputText value="#{row.LOGIN}"/>
            </h:column>
            <h:column>
                <h:commandButton id="edit" value="Berechtigungen" action="#{xmlUserBerechtHandler.edit}">
                    <f:setPropertyActionListener target="#{xmlUserBerechtHandler.selectedId}" value="#{row.ID}"/>
                </h:commandButton>
            </h:column>
        </h:dataTable>
        <p><h:outputText id="count" value="#{xmlUserBerechtHandler.usersCount}"/> Benutzer</p>
        <h:commandButton id="cancel" value="Schließen" action="#{xmlUserBerechtHandler.cancel}"/>
    </h:panelGroup>
    <h:panelGroup rendered="#{!xmlUserBerechtHandler.listmode}">
        <p>Benutzer: <h:outputText id="user" value="#{xmlUserBerechtHandler.user.LOGIN}"/></p>
        <h:outputLabel for="verfahren" value="Verfahren "/>
        <h:selectOneMenu id="verfahren" value="#{xmlUserBerechtHandler.selectedVerfahren}" converter="XmlVerfahrenConverter">
            <f:selectItems value="#{xmlUserBerechtHandler.verfahrenitems}"/>
        </h:selectOneMenu>
        <h:commandButton id="selectverfahren" value="Auswählen" action="#{xmlUserBerechtHandler.verfahrenchange}"/>
        <h:selectManyCheckbox id="functions" value="#{xmlUserBerechtHandler.selectedFunctions}" converter="XmlFunctionConverter" layout="pageDirection">
            <f:selectItems value="#{xmlUserBerechtHandler.functionitems}"/>
        </h:selectManyCheckbox>
        <h:commandButton id="save" value="Speichern" action="#{xmlUserBerechtHandler.save}"/>
        <h:commandButton id="back" value="Zurück" action="#{xmlUserBerechtHandler.cancel}" immediate="true"/>
    </h:panelGroup>
</h:form>
</body>
</html>
</f:view>
