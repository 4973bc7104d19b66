/*
 * Declares the operations of a remote document service as a java.rmi.Remote interface: login and
 * logout, archiving, search, document retrieval, index updates, scripts, stored procedures and
 * jobs. Most results come back as plain strings. Only login takes a user and password; no other
 * operation carries credentials.
 */
package de.selmevio.service.dmsservice.dms.handler.codia;

import java.rmi.Remote;
import java.rmi.RemoteException;

import javax.xml.rpc.holders.StringHolder;

public interface CodiaDMSServiceSoap extends Remote {
    public String getcodiaDMSVersion() throws RemoteException;

    public boolean login(String userID, String userPW) throws RemoteException;

    public boolean logout() throws RemoteException;

    public void doVisibleState(boolean visible) throws RemoteException;

    /**
     * The document data goes as a String here. doArchiveEx2 sends it as a byte array together with
     * a file name and path.
     */
    public String doArchiveEx(String docData, String docType, String indexData) throws RemoteException;

    public String doArchiveEx2(byte[] docData, String docType, String indexData, String fileName, String filePath) throws RemoteException;

    public String findDocument(String key1, String data1, String key2, String data2) throws RemoteException;

    public String startSearch(String key1, String data1) throws RemoteException;

    public String closeSearch(String key1, String data1) throws RemoteException;

    /**
     * The int argument picks one entry. getNthDocument returns it as a String, and
     * getNthDocumentEx returns it as raw bytes.
     */
    public String getNthDocument(String key1, String data1, int key2) throws RemoteException;

    public byte[] getNthDocumentEx(String key1, String data1, int key2) throws RemoteException;

    public String getNthIndexValues(String key1, String data1, int key2) throws RemoteException;

    public String getNthDOKID(String key1, String data1, int key2) throws RemoteException;

    public String runScript(String key1, String data1) throws RemoteException;

    public String runScriptSAPAsync(String key1, String data1) throws RemoteException;

    public String doArchive(String data1, String key1, String data2) throws RemoteException;

    public boolean doUpdate(String docid, String key, String data1, String indexData) throws RemoteException;

    public String getAllDDC() throws RemoteException;

    public String getFields(String key) throws RemoteException;

    public String isDocumentInArchive(String key, String data) throws RemoteException;

    /**
     * data2 is a JAX-RPC StringHolder, so it carries a second output: the service's value is read
     * from data2.value after the call.
     */
    public String getDocument(String key, String data1, StringHolder data2) throws RemoteException;

    public DocumentInfo getDocumentInfo(String dok) throws RemoteException;

    public byte[] getDocumentEx(String key) throws RemoteException;

    /**
     * Returns a boxed Long, so a null result is possible and must be checked before unboxing.
     */
    public Long getFileSize(String key) throws RemoteException;

    public String cleanDirectory(String key) throws RemoteException;

    public String execStoredProc(String key, String data) throws RemoteException;

    public String getErrorText(long ierr) throws RemoteException;


    /////////////////////////////////
    /// CODIA Job Services
    /////////////////////////////////

    public String doProcessJob(String ddc, String ddcData, String indexData) throws RemoteException;

    public String doSendJob(String ddc, String ddcData, String indexData) throws RemoteException;
}
