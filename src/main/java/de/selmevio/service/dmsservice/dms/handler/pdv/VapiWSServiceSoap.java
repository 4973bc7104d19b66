/*
 * Remote port for a business-object service in which every operation takes a session string as its
 * first argument and each may throw RemoteException. Operations create, read, update, search,
 * import, export and act on objects addressed by int ids, and also return language, repository,
 * selection and user lists. searchBo and importBo return int arrays, the same type as the id
 * arrays passed to doBoAction and exportBo.
 */
package de.selmevio.service.dmsservice.dms.handler.pdv;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface VapiWSServiceSoap extends Remote {
    public int createBo(String session, int type, String data, int value1, int value2, int value3, int value4) throws RemoteException;
    public void doBoAction(String session, int[] ids, int action, String parameter) throws RemoteException;
    public String exportBo(String session, int[] ids, int value1, int value2) throws RemoteException;
    /**
     * Returns a single object's data as a string, for the given id and field selection.
     */
    public String getBoData(String session, int id, String fields, int value1, int value2) throws RemoteException;
    public int getLanguage(String session) throws RemoteException;
    public String getRepositoryList(String session) throws RemoteException;
    public String getSelectionList(String session, String name, boolean flag, int value1, int value2) throws RemoteException;
    public String getUserList(String session, int value) throws RemoteException;
    public String getUserListEx(String session, int value, String filter) throws RemoteException;
    public int[] importBo(String session, String data, int value1, int value2, int value3) throws RemoteException;
    public int[] searchBo(String session, int type, String query, int value) throws RemoteException;
    /**
     * Returns a String array for the same search inputs plus a field selection, instead of bare
     * ids.
     */
    public String[] searchBoEx(String session, int type, String query, int value, String fields) throws RemoteException;
    public void updateBo(String session, int id, String data, int value1, int value2) throws RemoteException;
}
