<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<f:view>
<html>
<head><title>Initialisierung</title></head>
<body>
<h3>Initialisierung</h3>
<h:form id="init">
    <h:dataTable id="tasks" value="#{applicationInitializer.tasks}" var="task" border="1">
        <h:column>
            <f:facet name="header"><h:outputText value="Aufgabe"/></f:facet>
            <h:outputText value="#{task.NAME}"/>
        </h:column>
        <h:column>
            <f:facet name="header"><h:outputText value="erledigt"/></f:facet>
            <h:outputText value="#{task.DONE}"/>
        </h:column>
        <h:column>
            <f:facet name="header"><h:outputText value="Fehler"/></f:facet>
            <h:outputText value="#{task.ERROR}"/>
        </h:column>
    </h:dataTable>
    <h:commandButton id="execute" value="Ausführen" action="#{applicationInitializer.execute}"/>
</h:form>
<p><a href="pages/main.jsf">Anmelden</a></p>
</body>
</html>
</f:view>
