/*
 * Declares the remote operations that a CCDMSLocator stub exposes: logging in, status and folder
 * lookups, creating folders and documents, upload and download, search, index data, signatures,
 * moving, renaming, archiving and deletion. Every operation takes logon and password as its first
 * two arguments, so credentials travel with each request. Every operation can throw
 * RemoteException when the remote call fails.
 */
package de.selmevio.service.dmsservice.dms.handler.ccdms;

import java.rmi.Remote;

/**
 * Results come back as types from this package, such as Result, Child_List and CreatedObject. Only
 * sendFile returns a plain String.
 */
public interface CCDMSSoap extends Remote {

    //login
    User logonUser(String logon,
                   String password) throws java.rmi.RemoteException;


    //Status
    Aktz getDocAktz(String logon,
                    String password,
                    String DokUuid) throws java.rmi.RemoteException;


//----------------------------folder----------------------------
    //folder list
    Child_List getChildList(String logon,
                            String password,
                            String FolderUuid,
                            int iMode,
                            int minIndex,
                            String orderBy) throws java.rmi.RemoteException;



    /**
     * Takes only the credentials and a folder uuid, unlike getChildList, which also needs iMode,
     * minIndex and orderBy.
     */
    Folder getFolderInfo(String logon,
                         String password,
                         String FolderUuid) throws java.rmi.RemoteException;



    //createCCDMSObjectsB
    CreatedObject createCCDMSObjectsB(String logon,
                                      String password,
                                      String parentUuid,
                                      String ObjektUuid,
                                      short Forms,
                                      boolean bShown,
                                      String DMStype,
                                      String Catalog,
                                      String Group,
                                      String Level,
                                      String Inspector,
                                      String Date,
                                      String Title,
                                      String Folder1,
                                      String Folder2,
                                      String Folder3,
                                      String Folder4,
                                      short DLS,
                                      String Tag,
                                      String Description) throws java.rmi.RemoteException;



//----------------------------document----------------------------

    //send document
    String sendFile(String logon,
                    String password,
                    byte[] data,
                    String Name,
                    String ParentUuid
    ) throws java.rmi.RemoteException;


    //search
    Child_List getSearchListB(
            String logon,
            String password,
            String folderUuid,
            int bRec,
            int minIndex,
            String orderBy,
            short searchForms,
            java.util.Calendar dateFrom,
            java.util.Calendar dateTo,
            String dokType,
            String group,
            String level,
            String Inspector,
            String folder1,
            String folder2,
            String folder3,
            String folder4,
            short MatchMode,
            boolean bIncludeArchived
    ) throws java.rmi.RemoteException;


    /**
     * File here is a type from this package, not java.io.File, since java.io is not imported.
     */
    File getDocumentB(String logon,
                      String password,
                      String uuid,
                      boolean bVigent
    ) throws java.rmi.RemoteException;


    Result setAktzB(String logon,
                    String password,
                    String uuid,
                    String aktz,
                    boolean bIsDossier
    ) throws java.rmi.RemoteException;


    /**
     * iSignatureType and iPage are shorts, so values must lie between -32768 and 32767. rect and
     * certData are passed on as strings.
     */
    Result addSignature(String logon,
                        String password,
                        String uuid,
                        short iSignatureType,
                        short iPage,
                        String rect,
                        String certData
    ) throws java.rmi.RemoteException;


    /**
     * The object type is an int here, but a short in deleteObject, renameObject and archivObjects,
     * so the same value needs a cast for those calls.
     */
    Result moveObjectB(String logon,
                       String password,
                       int iObjectTyp,
                       String uuid,
                       String newFolderUuid,
                       String newName
    ) throws java.rmi.RemoteException;


    /**
     * Sets only the fixed Group, Level and Inspector fields plus bIsForm. setDocIndexDataArray
     * takes key and value lists instead.
     */
    Result setDocIndexData(String logon,
                           String password,
                           String uuid,
                           String Group,
                           String Level,
                           String Inspector,
                           boolean bIsForm
    ) throws java.rmi.RemoteException;


    /**
     * Sends a single Key and Value together with four ArrayOfString lists and bIsForm, all in one
     * request.
     */
    Result setDocIndexDataArray(String logon,
                                String password,
                                String uuid,
                                String Key,
                                String Value,
                                ArrayOfString KeyArray,
                                ArrayOfString ValueArray,
                                ArrayOfString FolderArray,
                                ArrayOfString TypeArray,
                                boolean bIsForm
    ) throws java.rmi.RemoteException;


    /**
     * FinalDelete is a Calendar, as are the date bounds of getSearchListB, while
     * createCCDMSObjectsB takes its Date as a String.
     */
    Result setDateToFinalDeleteDocument(String logon,
                                        String password,
                                        String uuid,
                                        java.util.Calendar FinalDelete
    ) throws java.rmi.RemoteException;


    /**
     * Along with the short object type, a Reason string is sent with the deletion.
     */
    Result deleteObject(String logon,
                        String password,
                        short iObjectTyp,
                        String uuid,
                        String Reason
    ) throws java.rmi.RemoteException;


    Result deleteArchivedAndExpiredDocumentFinal(String logon,
                                                 String password,
                                                 String uuid
    ) throws java.rmi.RemoteException;

    /**
     * objektTyp is a short, and the bVigent flag is the same kind of boolean that getDocumentB
     * receives.
     */
    Result archivObjects(String logon, String password,  short objektTyp, boolean bVigent, String uuid) throws  java.rmi.RemoteException;



    /**
     * The templates come back as one ArrayOfTemplate object, not as a Java array.
     */
    ArrayOfTemplate getTemplateList(String logon,
                                       String password,
                                       String parentUuid) throws java.rmi.RemoteException;


    /**
     * The answer arrives as a FolderExists object, so the caller reads the outcome from it rather
     * than from a boolean return.
     */
    FolderExists checkFolderNameExistInFolder(String logon,
                                       String password,
                                       String parentuuid,
                                       String objectname) throws java.rmi.RemoteException;


    DocStatus checkDocArchiveStatus(String logon,
                                              String password,
                                              String uuid) throws java.rmi.RemoteException;




    /**
     * bCreateDocFromTemplate and bAutordning are shorts, not booleans, so numeric values are
     * passed. The name, the file name without extension and the extension without its dot are
     * three separate strings.
     */
    CreatedObject addDocumentToFolder(String logon,
                               String password,
                               String parentUuid,
                               String Name,
                               String FileNameWithoutExtension,
                               String FileExtensionWithoutPoint,
                               short bCreateDocFromTemplate,
                               short bAutordning
    ) throws java.rmi.RemoteException;


    /**
     * lObjektTyp is a short, as in deleteObject.
     */
    Result renameObject(String logon,
                             String password,
                             short lObjektTyp,
                             String uuid,
                             String NewName
 ) throws java.rmi.RemoteException;






}
