<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<f:view>
<html>
<head><title>LOG-Einträge</title></head>
<body>
<h3>LOG-Einträge</h3>
<h:form id="log">
    <h:messages id="messages"/>
    <h:outputLabel for="from" value="von "/>
    <h:inputText id="from" value="#{xmlLogHandler.from}"><f:convertDateTime pattern="dd.MM.yyyy"/></h:inputText>
    <h:outputLabel for="to" value=" bis "/>
    <h:inputText id="to" value="#{xmlLogHandler.to}"><f:convertDateTime pattern="dd.MM.yyyy"/></h:inputText>
    <h:commandButton id="execute" value="Anzeigen" action="#{xmlLogHandler.execute}"/>
    <h:commandButton id="cancel" value="Schließen" action="#{xmlLogHandler.cancel}" immediate="true"/>
    <p><h:outputText id="count" value="#{xmlLogHandler.loglistcount}"/> Einträge</p>
    <h:dataTable id="list" value="#{xmlLogHandler.loglist}" var="row" border="1">
        <h:column>
            <f:facet name="header"><h:outputText value="Datum"/></f:facet>
            <h:outputText value="#{row.LOGDATESHORT} #{row.LOGTIMESHORT}"/>
        </h:column>
        <h:column>
            <f:facet name="header"><h:outputText value="Benutzer"/></f:facet>
            <h:outputText value="#{row.LOGUSERLOGIN}"/>
        </h:column>
        <h:column>
            <f:facet name="header"><h:outputText value="Client"/></f:facet>
            <h:outputText value="#{row.LOGCLIENT}"/>
        </h:column>
        <h:column>
            <f:facet name="header"><h:outputText value="Anfrage"/></f:facet>
            <h:outputText value="#{row.LOGREQUEST}"/>
        </h:column>
        <h:column>
            <f:facet name="header"><h:outputText value="Fehler"/></f:facet>
            <h:outputText value="#{row.LOGERROR}"/>
        </h:column>
    </h:dataTable>
</h:form>
</body>
</html>
</f:view>
