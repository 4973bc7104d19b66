-- Stand-in for the database of the calling application (ProBaug) as far as the DMSService handlers
-- and converters read and write it, for H2 in Oracle mode; dmsservice.ini runs it when it connects
-- (INIT of ConnectionUrl). Holds one case (Vorgang) of the net version, 2024 / 4711 without
-- Obergruppe, for the DMS to file documents to; the cases of the older version have no DMS keys.
CREATE TABLE IF NOT EXISTS PBSVorgang (Id VARCHAR2(36) PRIMARY KEY, Mandant_Id VARCHAR2(36),
  Aktenzeichen NUMBER(15), Obergruppe_Id VARCHAR2(36), Jahr NUMBER(4));
CREATE TABLE IF NOT EXISTS PBSVorgangMedium (Id VARCHAR2(36) PRIMARY KEY, Caption VARCHAR2(255),
  Filename VARCHAR2(255), Info VARCHAR2(255), Oberbegriff VARCHAR2(255), DocumentId VARCHAR2(100),
  IsPublic BOOLEAN, IsPublicInGroup BOOLEAN, IsExternChanged BOOLEAN, IsSigned BOOLEAN, IsMainImage BOOLEAN,
  IsVisibleInStartform BOOLEAN, IsDeleted BOOLEAN, Folder NUMBER(10), CreationDate VARCHAR2(19),
  InGrundmenue BOOLEAN, IsDispatched BOOLEAN, Vorgang_Key1 VARCHAR2(36), Mandant_Id VARCHAR2(36));
MERGE INTO PBSVorgang KEY(Id) VALUES ('6f1c2a9e-0b7d-4c1e-9a55-202400004711', 'mandant-1', 4711, NULL, 2024);
CREATE TABLE IF NOT EXISTS BAUGPROD (FELD1 NUMBER(4), FELD2 CHAR(4), FELD3 NUMBER(15), FELD4 NUMBER(2));
CREATE TABLE IF NOT EXISTS DMSMAIN (JAHR NUMBER(4), OG CHAR(4), AZ NUMBER(15));
CREATE TABLE IF NOT EXISTS PBPMedienordner (Id VARCHAR2(36) PRIMARY KEY, Nr NUMBER(10));
CREATE TABLE IF NOT EXISTS PBPMediengruppe (Id VARCHAR2(36) PRIMARY KEY, Verfahren VARCHAR2(30));
CREATE TABLE IF NOT EXISTS PBPMediengruppeOrdner (MedienGruppe_Key1 VARCHAR2(36), Ordner_Key1 VARCHAR2(36));
CREATE TABLE IF NOT EXISTS PBPVerfahrensart (Verfahren VARCHAR2(30));
CREATE TABLE IF NOT EXISTS PBPVerfahren (Verfahren VARCHAR2(30));
MERGE INTO PBPMedienordner KEY(Id) VALUES ('ordner-10', 10);
MERGE INTO PBPMediengruppe KEY(Id) VALUES ('gruppe-baug', 'ProBaug'), ('gruppe-denkmal', 'ProDenkmal');
DELETE FROM PBPMediengruppeOrdner;
INSERT INTO PBPMediengruppeOrdner VALUES ('gruppe-baug', 'ordner-10'), ('gruppe-denkmal', 'ordner-10');
DELETE FROM PBPVerfahrensart;
INSERT INTO PBPVerfahrensart VALUES ('ProBaug'), ('ProWP');
DELETE FROM PBPVerfahren;
INSERT INTO PBPVerfahren VALUES ('ProBaug'), ('ProWP');
