-- Stand-in for the database of the calling application (ProBaug) as far as the DMSService handlers
-- and converters read and write it, for H2 in Oracle mode; dmsservice.ini runs it when it connects
-- (INIT of ConnectionUrl). Holds one case (Vorgang) of the net version, 2024 / 4711 without
-- Obergruppe, for the DMS to file documents to; the media of the older version (MEDAZ, MEDAZFILE)
-- need no case row.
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
-- The media tables of the older version that the CCDMS handler reads: media groups (MEDGRP: number,
-- name, parent), media of a case (MEDAZ: Jahr, Og, Az, number, group, caption, ...) and their files
-- (MEDAZFILE: Jahr, Og, Az, number, ..., file name, ..., date, ..., DMS document ID in FELD21, ...), with
-- two media of the case 2024 / AB / 123 whose document IDs the caller sets once the DMS has them
-- (media and files are put in once, as the caller changes them).
CREATE TABLE IF NOT EXISTS MEDGRP (FELD1 NUMBER(10) PRIMARY KEY, FELD2 VARCHAR2(50), FELD3 NUMBER(10));
CREATE TABLE IF NOT EXISTS MEDAZ (FELD1 NUMBER(4), FELD2 CHAR(4), FELD3 NUMBER(15), FELD4 NUMBER(6),
  FELD5 NUMBER(10), FELD6 VARCHAR2(50), FELD7 VARCHAR2(255), FELD8 NUMBER(6), FELD9 NUMBER(6), FELD10 VARCHAR2(10),
  PRIMARY KEY (FELD1, FELD2, FELD3, FELD4));
CREATE TABLE IF NOT EXISTS MEDAZFILE (FELD1 NUMBER(4), FELD2 CHAR(4), FELD3 NUMBER(15), FELD4 NUMBER(6),
  FELD5 NUMBER(6), FELD6 VARCHAR2(255), FELD7 VARCHAR2(255), FELD8 VARCHAR2(10), FELD9 NUMBER(1), FELD10 VARCHAR2(10),
  FELD11 VARCHAR2(8), FELD12 VARCHAR2(255), FELD13 VARCHAR2(255), FELD14 VARCHAR2(255), FELD15 VARCHAR2(255),
  FELD16 VARCHAR2(255), FELD17 VARCHAR2(255), FELD18 VARCHAR2(255), FELD19 NUMBER(10), FELD20 NUMBER(10),
  FELD21 VARCHAR2(100), FELD22 NUMBER(6), FELD23 NUMBER(6), FELD24 NUMBER(6),
  PRIMARY KEY (FELD1, FELD2, FELD3, FELD4, FELD5));
MERGE INTO MEDGRP KEY(FELD1) VALUES (1, 'Bauvorlagen', 0), (2, 'Pläne', 1);
INSERT INTO MEDAZ SELECT * FROM (VALUES (2024, 'AB', 123, 1, 1, 'Bauantrag', ' ', 1, 0, ' '),
  (2024, 'AB', 123, 2, 2, 'Lageplan', ' ', 2, 0, ' ')) WHERE NOT EXISTS (SELECT 1 FROM MEDAZ);
INSERT INTO MEDAZFILE SELECT * FROM (VALUES
  (2024, 'AB', 123, 1, 1, 'antrag.pdf', ' ', '0', 0, '2024-03-01', '10:00:00', '', '', '', '', '', '', '', 0, 0, '', -1, 0, 0),
  (2024, 'AB', 123, 2, 1, 'lageplan.pdf', ' ', '0', 0, '2024-03-01', '10:00:00', '', '', '', '', '', '', '', 0, 0, '', -1, 0, 0)) WHERE NOT EXISTS (SELECT 1 FROM MEDAZFILE);
