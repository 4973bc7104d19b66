<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<f:view>
<html>
<head><title>Benutzer-Ämter</title></head>
<body>
<h3>Benutzer-Ämter</h3>
<h:form id="useramt">
    <h:messages id="messages"/>
    <h:panelGroup rendered="#{xmlUserAmtHandler.listmode}">
        <h:outputLabel for="mandant" value="Mandant "/>
        <h:selectOneMenu id="mandant" value="#{xmlUserAmtHandler.selectedMandant}" converter="XmlMandantConverter">
            <f:selectItems value="#{xmlUserAmtHandler.mandantenitems}"/>
        </h:selectOneMenu>
        <h:commandButton id="select" value="Auswählen" action="#{xmlUserAmtHandler.mandantchange}"/>
        <h:dataTable id="list" value="#{xmlUserAmtHandler.users}" var="row" border="1">
            <h:column>
                <f:facet name="header"><h:outputText value="Benutzer"/></f:facet>
                <h:outputText value="#{row.LOGIN}"/>
            </h:column>
            <h:column>
                <h:commandButton id="edit" value="Ämter" action="#{xmlUserAmtHandler.edit}">
                    <f:setPropertyActionListener target="#{xmlUserAmtHandler.selectedId}" value="#{row.ID}"/>
                </h:commandButton>
            </h:column>
        </h:dataTable>
        <p><h:outputText id="count" value="#{xmlUserAmtHandler.usersCount}"/> Benutzer</p>
        <h:commandButton id="cancel" value="Schließen" action="#{xmlUserAmtHandler.cancel}"/>
    </h:panelGroup>
    <h:panelGroup rendered="#{!xmlUserAmtHandler.listmode}">
        <p>Benutzer: <h:outputText id="user" value="#{xmlUserAmtHandler.user.LOGIN}"/></p>
        <h:outputLabel for="verfahren" value="Verfahren "/>
        <h:selectOneMenu id="verfahren" value="#{xmlUserAmtHandler.selectedVerfahren}" converter="XmlVerfahrenConverter">
            <f:selectItems value="#{xmlUserAmtHandler.verfahrenitems}"/>
        </h:selectOneMenu>
        <h:commandButton id="selectverfahren" value="Auswählen" action="#{xmlUserAmtHandler.verfahrenchange}"/>
        <h:selectManyCheckbox id="amt" value="#{xmlUserAmtHandler.selectedAmt}" converter="XmlAmtConverter" layout="pageDirection">
            <f:selectItems value="#{xmlUserAmtHandler.amtitems}"/>
        </h:selectManyCheckbox>
        <h:commandButton id="save" value="Speichern" action="#{xmlUserAmtHandler.save}"/>
        <h:commandButton id="back" value="Zurück" action="#{xmlUserAmtHandler.cancel}" immediate="true"/>
    </h:panelGroup>
</h:form>
</body>
</html>
</f:view>
