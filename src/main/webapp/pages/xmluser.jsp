<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<f:view>
<html>
<head><title>Benutzer</title></head>
<body>
<h3>Benutzer</h3>
<h:form id="user">
    <h:messages id="messages"/>
    <h:panelGroup rendered="#{xmlUserHandler.listmode}">
        <h:outputLabel for="mandant" value="Mandant "/>
        <h:selectOneMenu id="mandant" value="#{xmlUserHandler.selectedMandant}" converter="XmlMandantConverter">
            <f:selectItems value="#{xmlUserHandler.mandantenitems}"/>
        </h:selectOneMenu>
        <h:commandButton id="select" value="Auswählen" action="#{xmlUserHandler.mandantchange}"/>
        <h:dataTable id="list" value="#{xmlUserHandler.users}" var="row" border="1">
            <h:column>
                <f:facet name="header"><h:outputText value="Anmeldename"/></f:facet>
                <h:outputText value="#{row.LOGIN}"/>
            </h:column>
            <h:column>
                <f:facet name="header"><h:outputText value="Name"/></f:facet>
                <h:outputText value="#{row.VNAME} #{row.NNAME}"/>
            </h:column>
            <h:column>
                <h:commandButton id="edit" value="Bearbeiten" action="#{xmlUserHandler.edit}">
                    <f:setPropertyActionListener target="#{xmlUserHandler.selectedId}" value="#{row.ID}"/>
                </h:commandButton>
            </h:column>
        </h:dataTable>
        <p><h:outputText id="count" value="#{xmlUserHandler.usersCount}"/> Benutzer</p>
        <h:commandButton id="new" value="Neu" action="#{xmlUserHandler.newrecord}"/>
        <h:commandButton id="cancel" value="Schließen" action="#{xmlUserHandler.cancel}"/>
    </h:panelGroup>
    <h:panelGroup rendered="#{!xmlUserHandler.listmode}">
        <h:panelGrid columns="2">
            <h:outputLabel for="login" value="Anmeldename"/>
            <h:inputText id="login" value="#{xmlUserHandler.user.LOGIN}"/>
            <h:outputLabel for="passwd1" value="Kennwort"/>
            <h:inputSecret id="passwd1" value="#{xmlUserHandler.passwd1}" redisplay="true"/>
            <h:outputLabel for="passwd2" value="Kennwort (Wiederholung)"/>
            <h:inputSecret id="passwd2" value="#{xmlUserHandler.passwd2}" redisplay="true"/>
            <h:outputLabel for="anrede" value="Anrede"/>
            <h:inputText id="anrede" value="#{xmlUserHandler.user.ANREDE}"/>
            <h:outputLabel for="vname" value="Vorname"/>
            <h:inputText id="vname" value="#{xmlUserHandler.user.VNAME}"/>
            <h:outputLabel for="nname" value="Nachname"/>
            <h:inputText id="nname" value="#{xmlUserHandler.user.NNAME}"/>
            <h:outputLabel for="anschrift" value="Anschrift"/>
            <h:inputText id="anschrift" value="#{xmlUserHandler.user.ANSCHRIFT}"/>
            <h:outputLabel for="plz" value="PLZ"/>
            <h:inputText id="plz" value="#{xmlUserHandler.user.PLZ}"/>
            <h:outputLabel for="ort" value="Ort"/>
            <h:inputText id="ort" value="#{xmlUserHandler.user.ORT}"/>
            <h:outputLabel for="mail" value="E-Mail"/>
            <h:inputText id="mail" value="#{xmlUserHandler.user.MAIL}"/>
            <h:outputLabel for="sysuser" value="Systembenutzer"/>
            <h:selectBooleanCheckbox id="sysuser" value="#{xmlUserHandler.user.SYSUSER}"/>
            <h:outputLabel for="groups" value="Gruppen"/>
            <h:selectManyListbox id="groups" value="#{xmlUserHandler.selectedGroups}" converter="XmlGroupConverter">
                <f:selectItems value="#{xmlUserHandler.xmlGroupItems}"/>
            </h:selectManyListbox>
            <h:outputLabel for="verfahren" value="Verfahren"/>
            <h:selectManyListbox id="verfahren" value="#{xmlUserHandler.selectedVerfahren}" converter="XmlVerfahrenConverter">
                <f:selectItems value="#{xmlUserHandler.verfahrenitems}"/>
            </h:selectManyListbox>
        </h:panelGrid>
        <h:commandButton id="save" value="Speichern" action="#{xmlUserHandler.save}"/>
        <h:commandButton id="delete" value="Löschen" action="#{xmlUserHandler.delete}"/>
        <h:commandButton id="back" value="Zurück" action="#{xmlUserHandler.cancel}" immediate="true"/>
    </h:panelGroup>
</h:form>
<p><a href="xmluserberecht.jsf">Benutzer-Berechtigungen</a> <a href="xmluseramt.jsf">Benutzer-Ämter</a></p>
</body>
</html>
</f:view>
