<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<f:view>
<html>
<head><title>Einstellungen</title></head>
<body>
<h3>Einstellungen <h:outputText id="service" value="#{applicationHandler.selectedservice.NAME}"/></h3>
<h:form id="dms" rendered="#{applicationHandler.selectedservice.CLASS_NAME == 'de.selmevio.service.dmsservice.DMSService'}">
    <h:panelGrid columns="2">
        <h:outputLabel for="dmsTyp" value="DMSTyp"/><h:inputText id="dmsTyp" value="#{dmsPreferencesHandler.dmsPreferences.dmsTyp}" size="60"/>
        <h:outputLabel for="dmsSupplier" value="DMSSupplier"/><h:inputText id="dmsSupplier" value="#{dmsPreferencesHandler.dmsPreferences.dmsSupplier}" size="60"/>
        <h:outputText value="DMSUser"/><h:outputText id="dmsUser" value="#{dmsPreferencesHandler.dmsPreferences.dmsUser}"/>
        <h:outputText value="DMSPassword"/><h:outputText id="dmsPwd" value="#{dmsPreferencesHandler.dmsPreferences.dmsPwd}"/>
        <h:outputText value="DMSFachverfahren"/><h:outputText id="dmsFachverfahren" value="#{dmsPreferencesHandler.dmsPreferences.dmsFachverfahren}"/>
        <h:outputText value="Repository"/><h:outputText id="repository" value="#{dmsPreferencesHandler.dmsPreferences.repository}"/>
        <h:outputText value="RootFolder"/><h:outputText id="rootFolder" value="#{dmsPreferencesHandler.dmsPreferences.rootFolder}"/>
        <h:outputText value="DocTyp"/><h:outputText id="docTyp" value="#{dmsPreferencesHandler.dmsPreferences.docTyp}"/>
        <h:outputText value="DocVerschlagwortung"/><h:outputText id="docVerschlagwortung" value="#{dmsPreferencesHandler.dmsPreferences.docVerschlagwortung}"/>
        <h:outputText value="Praefix"/><h:outputText id="praefix" value="#{dmsPreferencesHandler.dmsPreferences.praefix}"/>
        <h:outputText value="Pool"/><h:outputText id="pool" value="#{dmsPreferencesHandler.dmsPreferences.pool}"/>
        <h:outputText value="Scheme"/><h:outputText id="scheme" value="#{dmsPreferencesHandler.dmsPreferences.scheme}"/>
        <h:outputText value="FileCabinet"/><h:outputText id="fileCabinet" value="#{dmsPreferencesHandler.dmsPreferences.fileCabinet}"/>
        <h:outputText value="BlockSize"/><h:outputText id="blockSize" value="#{dmsPreferencesHandler.dmsPreferences.blockSize}"/>
        <h:outputText value="StatusField"/><h:outputText id="statusField" value="#{dmsPreferencesHandler.dmsPreferences.statusField}"/>
        <h:outputText value="DocTypeField"/><h:outputText id="docTypeField" value="#{dmsPreferencesHandler.dmsPreferences.docTypeField}"/>
        <h:outputText value="ExchangeFolder"/><h:outputText id="exchangeFolder" value="#{dmsPreferencesHandler.dmsPreferences.exchangeFolder}"/>
        <h:outputText value="SelmevioBauExchangeFolder"/><h:outputText id="selmevioBauExchangeFolder" value="#{dmsPreferencesHandler.dmsPreferences.selmevioBauExchangeFolder}"/>
        <h:outputText value="LocAppData"/><h:outputText id="locAppData" value="#{dmsPreferencesHandler.dmsPreferences.locAppData}"/>
        <h:outputText value="Filesize"/><h:outputText id="filesize" value="#{dmsPreferencesHandler.dmsPreferences.filesize}"/>
        <h:outputText value="DriverClass"/><h:outputText id="driverClass" value="#{dmsPreferencesHandler.dmsPreferences.driverClass}"/>
        <h:outputText value="ConnectionUrl"/><h:outputText id="connectionUrl" value="#{dmsPreferencesHandler.dmsPreferences.connectionUrl}"/>
        <h:outputText value="ConnectionUser"/><h:outputText id="connectionUser" value="#{dmsPreferencesHandler.dmsPreferences.connectionUser}"/>
        <h:outputText value="ConnectionPassword"/><h:outputText id="connectionPassword" value="#{dmsPreferencesHandler.dmsPreferences.connectionPassword}"/>
        <h:outputText value="SMB Domain"/><h:outputText id="smbDomain" value="#{dmsPreferencesHandler.dmsPreferences.smbDomain}"/>
        <h:outputText value="SMB User"/><h:outputText id="smbUser" value="#{dmsPreferencesHandler.dmsPreferences.smbUser}"/>
        <h:outputText value="SMB Password"/><h:outputText id="smbPassword" value="#{dmsPreferencesHandler.dmsPreferences.smbPassword}"/>
        <h:outputText value="SMB Hostname"/><h:outputText id="smbHostname" value="#{dmsPreferencesHandler.dmsPreferences.smbHostname}"/>
        <h:outputText value="LmCompatibility"/><h:outputText id="lmCompatibility" value="#{dmsPreferencesHandler.dmsPreferences.lmCompatibility}"/>
        <h:outputText value="Proxy Host"/><h:outputText id="proxyHost" value="#{dmsPreferencesHandler.dmsPreferences.proxyHost}"/>
        <h:outputText value="Proxy Port"/><h:outputText id="proxyPort" value="#{dmsPreferencesHandler.dmsPreferences.proxyPort}"/>
        <h:outputText value="Proxy User"/><h:outputText id="proxyUser" value="#{dmsPreferencesHandler.dmsPreferences.proxyUser}"/>
        <h:outputText value="Proxy Password"/><h:outputText id="proxyPassword" value="#{dmsPreferencesHandler.dmsPreferences.proxyPassword}"/>
    </h:panelGrid>
    <h:commandButton id="save" value="Speichern" action="#{dmsPreferencesHandler.save}"/>
    <h:commandButton id="cancel" value="Schließen" action="#{applicationHandler.go_home}" immediate="true"/>
</h:form>
<h:form id="objekt" rendered="#{applicationHandler.selectedservice.CLASS_NAME == 'de.selmevio.service.objektservice.ObjektService'}">
    <h:panelGrid columns="2">
        <h:outputText value="DriverClass"/><h:outputText id="driverClass" value="#{objektServicePreferencesHandler.objektServicePreferences.driverClass}"/>
        <h:outputText value="ConnectionUrl"/><h:outputText id="connectionUrl" value="#{objektServicePreferencesHandler.objektServicePreferences.connectionUrl}"/>
        <h:outputText value="ConnectionUser"/><h:outputText id="connectionUser" value="#{objektServicePreferencesHandler.objektServicePreferences.connectionUser}"/>
        <h:outputText value="ConnectionPassword"/><h:outputText id="connectionPassword" value="#{objektServicePreferencesHandler.objektServicePreferences.connectionPassword}"/>
        <h:outputText value="SMB Domain"/><h:outputText id="smbDomain" value="#{objektServicePreferencesHandler.objektServicePreferences.smbDomain}"/>
        <h:outputText value="SMB User"/><h:outputText id="smbUser" value="#{objektServicePreferencesHandler.objektServicePreferences.smbUser}"/>
        <h:outputText value="SMB Password"/><h:outputText id="smbPassword" value="#{objektServicePreferencesHandler.objektServicePreferences.smbPassword}"/>
        <h:outputText value="SMB Hostname"/><h:outputText id="smbHostname" value="#{objektServicePreferencesHandler.objektServicePreferences.smbHostname}"/>
        <h:outputText value="LmCompatibility"/><h:outputText id="lmCompatibility" value="#{objektServicePreferencesHandler.objektServicePreferences.lmCompatibility}"/>
    </h:panelGrid>
    <h:commandButton id="save" value="Speichern" action="#{objektServicePreferencesHandler.save}"/>
    <h:commandButton id="cancel" value="Schließen" action="#{applicationHandler.go_home}" immediate="true"/>
</h:form>
<h:form id="osci" rendered="#{applicationHandler.selectedservice.CLASS_NAME == 'de.selmevio.service.osciconnector.OsciConnector'}">
    <h:panelGrid columns="2">
        <h:outputLabel for="supplier_Uri" value="Supplier_Uri"/><h:inputText id="supplier_Uri" value="#{osciPreferencesHandler.osciPreferences.supplier_Uri}" size="60"/>
        <h:outputLabel for="intermediary" value="Intermediary"/><h:inputText id="intermediary" value="#{osciPreferencesHandler.osciPreferences.intermediary}" size="60"/>
        <h:outputLabel for="keyStore_Path" value="KeyStorePath"/><h:inputText id="keyStore_Path" value="#{osciPreferencesHandler.osciPreferences.keyStore_Path}" size="60"/>
        <h:outputLabel for="keyStore_Password" value="KeyStorePassword"/><h:inputText id="keyStore_Password" value="#{osciPreferencesHandler.osciPreferences.keyStore_Password}" size="60"/>
        <h:outputLabel for="intermed_Alias" value="Intermed_Alias"/><h:inputText id="intermed_Alias" value="#{osciPreferencesHandler.osciPreferences.intermed_Alias}" size="60"/>
        <h:outputLabel for="intermed_Cert" value="Intermed_Cert"/><h:inputText id="intermed_Cert" value="#{osciPreferencesHandler.osciPreferences.intermed_Cert}" size="60"/>
        <h:outputLabel for="receiver_Cert" value="Receiver_Cert"/><h:inputText id="receiver_Cert" value="#{osciPreferencesHandler.osciPreferences.receiver_Cert}" size="60"/>
        <h:outputLabel for="encrypt_Transport" value="Encrypt_Transport"/><h:inputText id="encrypt_Transport" value="#{osciPreferencesHandler.osciPreferences.encrypt_Transport}" size="60"/>
        <h:outputLabel for="originator_Alias" value="Originator_Alias"/><h:inputText id="originator_Alias" value="#{osciPreferencesHandler.osciPreferences.originator_Alias}" size="60"/>
        <h:outputLabel for="originator_Password" value="Originator_Password"/><h:inputText id="originator_Password" value="#{osciPreferencesHandler.osciPreferences.originator_Password}" size="60"/>
        <h:outputLabel for="acceptor_Address" value="Acceptor_Address"/><h:inputText id="acceptor_Address" value="#{osciPreferencesHandler.osciPreferences.acceptor_Address}" size="60"/>
        <h:outputLabel for="documentPath" value="Document_Path"/><h:inputText id="documentPath" value="#{osciPreferencesHandler.osciPreferences.documentPath}" size="60"/>
        <h:outputLabel for="mediaPath" value="Media_Path"/><h:inputText id="mediaPath" value="#{osciPreferencesHandler.osciPreferences.mediaPath}" size="60"/>
        <h:outputLabel for="storageType" value="Storage_Type"/><h:inputText id="storageType" value="#{osciPreferencesHandler.osciPreferences.storageType}" size="60"/>
        <h:outputLabel for="storagePath" value="Storage_Path"/><h:inputText id="storagePath" value="#{osciPreferencesHandler.osciPreferences.storagePath}" size="60"/>
        <h:outputLabel for="tempPath" value="Temp_Path"/><h:inputText id="tempPath" value="#{osciPreferencesHandler.osciPreferences.tempPath}" size="60"/>
        <h:outputLabel for="documentAcceptance" value="Document_Acceptance"/><h:inputText id="documentAcceptance" value="#{osciPreferencesHandler.osciPreferences.documentAcceptance}" size="60"/>
        <h:outputLabel for="documentDecision" value="Document_Decision"/><h:inputText id="documentDecision" value="#{osciPreferencesHandler.osciPreferences.documentDecision}" size="60"/>
        <h:outputLabel for="pkiAlgorithm" value="PkiAlgorithm"/><h:inputText id="pkiAlgorithm" value="#{osciPreferencesHandler.osciPreferences.pkiAlgorithm}" size="60"/>
        <h:outputLabel for="proxyHost" value="ProxyHost"/><h:inputText id="proxyHost" value="#{osciPreferencesHandler.osciPreferences.proxyHost}" size="60"/>
        <h:outputLabel for="proxyPort" value="ProxyPort"/><h:inputText id="proxyPort" value="#{osciPreferencesHandler.osciPreferences.proxyPort}" size="60"/>
        <h:outputLabel for="proxyUser" value="ProxyUser"/><h:inputText id="proxyUser" value="#{osciPreferencesHandler.osciPreferences.proxyUser}" size="60"/>
        <h:outputLabel for="proxyPassword" value="ProxyPassword"/><h:inputText id="proxyPassword" value="#{osciPreferencesHandler.osciPreferences.proxyPassword}" size="60"/>
        <h:outputLabel for="smbDomain" value="SMB Domain"/><h:inputText id="smbDomain" value="#{osciPreferencesHandler.osciPreferences.smbDomain}" size="60"/>
        <h:outputLabel for="smbUser" value="SMB User"/><h:inputText id="smbUser" value="#{osciPreferencesHandler.osciPreferences.smbUser}" size="60"/>
        <h:outputLabel for="smbPassword" value="SMB Password"/><h:inputText id="smbPassword" value="#{osciPreferencesHandler.osciPreferences.smbPassword}" size="60"/>
        <h:outputText value="RequestCount"/><h:outputText id="requestCount" value="#{osciPreferencesHandler.osciPreferences.requestCount}"/>
        <h:outputText value="SelmevioBauExchangeFolder"/><h:outputText id="selmevioBauExchangeFolder" value="#{osciPreferencesHandler.osciPreferences.selmevioBauExchangeFolder}"/>
        <h:outputText value="SMB Hostname"/><h:outputText id="smbHostname" value="#{osciPreferencesHandler.osciPreferences.smbHostname}"/>
        <h:outputText value="LmCompatibility"/><h:outputText id="lmCompatibility" value="#{osciPreferencesHandler.osciPreferences.lmCompatibility}"/>
    </h:panelGrid>
    <h:commandButton id="save" value="Speichern" action="#{osciPreferencesHandler.save}"/>
    <h:commandButton id="cancel" value="Schließen" action="#{applicationHandler.go_home}" immediate="true"/>
</h:form>
<h:form id="systemtool" rendered="#{applicationHandler.selectedservice.CLASS_NAME == 'de.selmevio.service.systemtool.SystemToolService'}">
    <h:panelGrid columns="2">
        <h:outputText value="DriverClass"/><h:outputText id="driverClass" value="#{systemToolPreferencesHandler.systemToolPreferences.driverClass}"/>
        <h:outputText value="ConnectionUrl"/><h:outputText id="connectionUrl" value="#{systemToolPreferencesHandler.systemToolPreferences.connectionUrl}"/>
        <h:outputText value="ConnectionUser"/><h:outputText id="connectionUser" value="#{systemToolPreferencesHandler.systemToolPreferences.connectionUser}"/>
        <h:outputText value="ConnectionPassword"/><h:outputText id="connectionPassword" value="#{systemToolPreferencesHandler.systemToolPreferences.connectionPassword}"/>
    </h:panelGrid>
    <h:commandButton id="save" value="Speichern" action="#{systemToolPreferencesHandler.save}"/>
    <h:commandButton id="cancel" value="Schließen" action="#{applicationHandler.go_home}" immediate="true"/>
</h:form>
</body>
</html>
</f:view>
