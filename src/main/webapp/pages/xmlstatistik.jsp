<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="http://www.infragistics.com/faces/netadvantage" prefix="ig" %>
<f:view>
<html>
<head><title>Statistik</title></head>
<body>
<h3>Statistik</h3>
<h:form id="_000105">
    <h:messages id="messages"/>
    <h:outputLabel for="from" value="von "/>
    <h:inputText id="from" value="#{xmlStatistikHandler.from}" required="true"><f:convertDateTime pattern="dd.MM.yyyy"/></h:inputText>
    <h:outputLabel for="to" value=" bis "/>
    <h:inputText id="to" value="#{xmlStatistikHandler.to}" required="true"><f:convertDateTime pattern="dd.MM.yyyy"/></h:inputText>
    <h:commandButton id="execute" value="Anzeigen" action="#{xmlStatistikHandler.execute}"/>
    <h:commandButton id="cancel" value="Schließen" action="#{xmlStatistikHandler.cancel}" immediate="true"/>
    <h:panelGrid id="figures" columns="2" rendered="#{xmlStatistikHandler.from != null && xmlStatistikHandler.to != null}">
        <h:outputText value="Zugriffe"/><h:outputText id="zugriffe" value="#{xmlStatistikHandler.anzahlZugriffe}"/>
        <h:outputText value="Benutzer"/><h:outputText id="benutzer" value="#{xmlStatistikHandler.anzahlBenutzer}"/>
        <h:outputText value="Anmeldungen"/><h:outputText id="anmeldungen" value="#{xmlStatistikHandler.anmeldungen}"/>
        <h:outputText value="fehlgeschlagene Anmeldungen"/><h:outputText id="fehlgeschlagen" value="#{xmlStatistikHandler.fehlgeschlageneAnmeldungen}"/>
    </h:panelGrid>
    <h4>Zugriffe je Tag</h4>
    <ig:chart id="chart1" binding="#{xmlStatistikHandler.chartComponent1}"><ig:series id="series1"/></ig:chart>
    <h4>Anmeldungen je Benutzer</h4>
    <ig:chart id="chart2" binding="#{xmlStatistikHandler.chartComponent2}"><ig:series id="series2"/></ig:chart>
    <ig:gridView id="list2" dataSource="#{xmlStatistikHandler.dataForChart2}"/>
    <h4>fehlgeschlagene Anmeldungen je Benutzer</h4>
    <ig:chart id="chart3" binding="#{xmlStatistikHandler.chartComponent3}"><ig:series id="series3"/></ig:chart>
    <ig:gridView id="list3" dataSource="#{xmlStatistikHandler.dataForChart3}"/>
    <h4>Zugriffe je Mandant</h4>
    <ig:chart id="chart4" binding="#{xmlStatistikHandler.chartComponent4}"><ig:series id="series4"/></ig:chart>
    <ig:gridView id="list4" dataSource="#{xmlStatistikHandler.dataForChart4}"/>
    <h4>Zugriffe je Verfahren</h4>
    <ig:chart id="chart5" binding="#{xmlStatistikHandler.chartComponent5}"><ig:series id="series5"/></ig:chart>
    <ig:gridView id="list5" dataSource="#{xmlStatistikHandler.dataForChart5}"/>
</h:form>
</body>
</html>
</f:view>
