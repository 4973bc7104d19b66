<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="http://myfaces.apache.org/tomahawk" prefix="t" %>
<f:view>
<html>
<head><title>SQL-Editor</title></head>
<body>
<h3>SQL-Editor</h3>
<h:form id="sql">
    <h:messages id="messages"/>
    <h:inputTextarea id="statement" value="#{sqlEditorHandler.statement}" rows="5" cols="80"/><br/>
    <h:commandButton id="execute" value="Ausführen" action="#{sqlEditorHandler.execute}"/>
    <h:commandButton id="cancel" value="Schließen" action="#{sqlEditorHandler.cancel}"/>
    <p><h:outputText id="count" value="#{sqlEditorHandler.recordcount}"/> Datensätze</p>
    <t:dataTable id="rows" value="#{sqlEditorHandler.rows}" var="row" border="1">
        <t:columns value="#{sqlEditorHandler.columnDataModel}" var="column">
            <f:facet name="header"><h:outputText value="#{column}"/></f:facet>
            <h:outputText value="#{sqlEditorHandler.columnValue}"/>
        </t:columns>
    </t:dataTable>
</h:form>
</body>
</html>
</f:view>
