-- Stand-in for the database of the calling application (ProBaug) as far as the DMSService handlers
-- and converters read and write it, for H2 in Oracle mode; dmsservice.ini runs it when it connects
-- (INIT of ConnectionUrl). Holds one case (Vorgang) of the net version, 2024 / 4711 without
-- Obergruppe, and one of the older version, 2024 / AB / 123, for the DMS to file documents to.
CREATE TABLE IF NOT EXISTS PBSVorgang (Id VARCHAR2(36) PRIMARY KEY, Mandant_Id VARCHAR2(36),
  Aktenzeichen NUMBER(15), Obergruppe_Id VARCHAR2(36), Jahr NUMBER(4));
CREATE TABLE IF NOT EXISTS PBSVorgangMedium (Id VARCHAR2(36) PRIMARY KEY, Caption VARCHAR2(255),
  Filename VARCHAR2(255), Info VARCHAR2(255), Oberbegriff VARCHAR2(255), DocumentId VARCHAR2(100),
  IsPublic BOOLEAN, IsPublicInGroup BOOLEAN, IsExternChanged BOOLEAN, IsSigned BOOLEAN, IsMainImage BOOLEAN,
  IsVisibleInStartform BOOLEAN, IsDeleted BOOLEAN, Folder NUMBER(10), CreationDate VARCHAR2(19),
  InGrundmenue BOOLEAN, IsDispatched BOOLEAN, Vorgang_Key1 VARCHAR2(36), Mandant_Id VARCHAR2(36));
MERGE INTO PBSVorgang KEY(Id) VALUES ('6f1c2a9e-0b7d-4c1e-9a55-202400004711', 'mandant-1', 4711, NULL, 2024);
