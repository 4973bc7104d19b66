-- Stand-in for the database of the calling application (ProBaug) as far as the DMSService handlers
-- and converters read and write it, for H2 in Oracle mode, reached through the stand-in of Oracle's
-- driver (standin.jdbc.OracleDriver: DATE columns read as text the way Oracle's driver gives them);
-- dmsservice.ini runs it when it connects (INIT of ConnectionUrl), so it alters no table (that would
-- wait for another connection's open transaction on it). Holds one case (Vorgang) of the net version, 2024 / 4711 without
-- Obergruppe, for the DMS to file documents to; the media of the older version (MEDAZ, MEDAZFILE)
-- need no case row.
CREATE TABLE IF NOT EXISTS PBSVorgang (Id VARCHAR2(36) PRIMARY KEY, Mandant_Id VARCHAR2(36),
  Aktenzeichen NUMBER(15), Obergruppe_Id VARCHAR2(36), Jahr NUMBER(4), Verfahren VARCHAR2(30), Eingangsdatum DATE,
  Antragsdatum DATE, Caption VARCHAR2(255), ZusatzZeile1 VARCHAR2(65), ZusatzZeile2 VARCHAR2(65), ZusatzZeile3 VARCHAR2(65),
  Sachgebiet_id VARCHAR2(36), Verfahrensart_id VARCHAR2(36), Vorhaben_id VARCHAR2(36), Vorhabenmerkmal_id VARCHAR2(36),
  Kennzifferngueltigkeit_id VARCHAR2(36), Sachbearbeiter_id VARCHAR2(36), Bauort_Key1 VARCHAR2(36));
CREATE TABLE IF NOT EXISTS PBSVorgangMedium (Id VARCHAR2(36) PRIMARY KEY, Caption VARCHAR2(255),
  Filename VARCHAR2(255), Info VARCHAR2(255), Oberbegriff VARCHAR2(255), DocumentId VARCHAR2(100),
  IsPublic NUMBER(1), IsPublicInGroup BOOLEAN, IsExternChanged BOOLEAN, IsSigned BOOLEAN, IsMainImage BOOLEAN,
  IsVisibleInStartform BOOLEAN, IsDeleted BOOLEAN, Folder NUMBER(10), CreationDate VARCHAR2(19),
  InGrundmenue BOOLEAN, IsDispatched BOOLEAN, Vorgang_Key1 VARCHAR2(36), Mandant_Id VARCHAR2(36), ChangeDate VARCHAR2(19),
  PublishedDate VARCHAR2(19), BinaryData_id VARCHAR2(36));
MERGE INTO PBSVorgang (Id, Mandant_Id, Aktenzeichen, Obergruppe_Id, Jahr) KEY(Id)
  VALUES ('6f1c2a9e-0b7d-4c1e-9a55-202400004711', 'mandant-1', 4711, NULL, 2024);
CREATE TABLE IF NOT EXISTS BAUGPROD (FELD1 NUMBER(4), FELD2 CHAR(4), FELD3 NUMBER(15), FELD4 NUMBER(2));
CREATE TABLE IF NOT EXISTS DMSMAIN (JAHR NUMBER(4), OG CHAR(4), AZ NUMBER(15));
CREATE TABLE IF NOT EXISTS PBPMedienordner (Id VARCHAR2(36) PRIMARY KEY, Nr NUMBER(10), Bezeichnung VARCHAR2(40));
CREATE TABLE IF NOT EXISTS PBPMediengruppe (Id VARCHAR2(36) PRIMARY KEY, Verfahren VARCHAR2(30));
CREATE TABLE IF NOT EXISTS PBPMediengruppeOrdner (MedienGruppe_Key1 VARCHAR2(36), Ordner_Key1 VARCHAR2(36));
CREATE TABLE IF NOT EXISTS PBPVerfahrensart (Verfahren VARCHAR2(30), Id VARCHAR2(36), Bezeichnung VARCHAR2(60),
  Kennzifferngueltigkeit_id VARCHAR2(36));
CREATE TABLE IF NOT EXISTS PBPVerfahren (Verfahren VARCHAR2(30));
MERGE INTO PBPMedienordner (Id, Nr) KEY(Id) VALUES ('ordner-10', 10);
MERGE INTO PBPMediengruppe KEY(Id) VALUES ('gruppe-baug', 'ProBaug'), ('gruppe-denkmal', 'ProDenkmal');
DELETE FROM PBPMediengruppeOrdner;
INSERT INTO PBPMediengruppeOrdner VALUES ('gruppe-baug', 'ordner-10'), ('gruppe-denkmal', 'ordner-10');
DELETE FROM PBPVerfahrensart;
INSERT INTO PBPVerfahrensart (Verfahren) VALUES ('ProBaug'), ('ProWP');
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

-- ProBaug connector (XMLService): the tables of the older version that the connector's functions
-- read and write, columns FELD1.. in the order the code reads them (blank CHAR fields as the code
-- compares them). Rows are put in once (mostly when a table is created), so what the functions write
-- stays; delete data/probaug.* to start again. One town (Beispielstadt); cases 2024 / NORD / 17 and 18 of the
-- applicant user 9000001; office UNB of user 9000002 takes part in both (participations 101 and 103, with
-- DENKMAL's 102 and 104 still open); case 19 of another applicant with the open participation 105 of NATUR, the
-- office of Zuordnung 1 (BG05.FELD20, probaug.ini's AemterDummy) that UNB stands for in Beispielstadt (BG28.FELD7),
-- so UNB may wish to take part (Beteiligungswunsch; BAUT2.FELD5 is VARCHAR2, as H2 finds no CHAR value in a list of
-- two or more literals, which Oracle compares blank-padded); the Anreden (BG13) hold what follows "Sehr geehrte" in the
-- salutation, @NAM for the name, ~ for a protected space, and the Art (FELD8) that orders the name
-- parts: 1 a person (Herr, Frau), 2 a firm (name first), 3 two persons; the
-- Baulasten 7 and 8 (OBJ..) on their parcels; notices in media group 8.
CREATE TABLE IF NOT EXISTS INETUSER (FELD1 NUMBER(4), FELD2 CHAR(4), FELD3 NUMBER(15), FELD4 VARCHAR2(20), FELD5 NUMBER(2))
  AS SELECT * FROM (VALUES (2024, 'NORD', 17, '9000001', 0), (2024, 'NORD', 18, '9000001', 0));
CREATE TABLE IF NOT EXISTS INETAMT (FELD1 CHAR(10), FELD2 VARCHAR2(20)) AS SELECT * FROM (VALUES ('UNB', '9000002'));
CREATE TABLE IF NOT EXISTS INETWBERECHT (FELD1 VARCHAR2(20), FELD2 VARCHAR2(10), FELD3 VARCHAR2(20));
CREATE TABLE IF NOT EXISTS BG28 (FELD1 NUMBER(4), FELD2 VARCHAR2(40), FELD3 CHAR(10), FELD7 CHAR(10), FELD8 CHAR(10),
  FELD9 CHAR(10), FELD10 CHAR(10), FELD11 CHAR(10), FELD12 CHAR(10))
  AS SELECT * FROM (VALUES (1, 'Beispielstadt', 'BAUAMT', 'UNB', ' ', ' ', ' ', ' ', ' '), (2, 'Nachbarort', 'BAUAMT', ' ', ' ', ' ', ' ', ' ', ' '));
CREATE TABLE IF NOT EXISTS BG29 (FELD1 NUMBER(4), FELD2 NUMBER(4), FELD3 VARCHAR2(40), FELD6 CHAR(10), FELD7 CHAR(10),
  FELD8 CHAR(10), FELD9 CHAR(10), FELD10 CHAR(10), FELD11 CHAR(10))
  AS SELECT * FROM (VALUES (1, 1, 'Altstadt', ' ', ' ', ' ', ' ', ' ', ' '), (1, 2, 'Neustadt', ' ', ' ', ' ', ' ', ' ', ' '));
CREATE TABLE IF NOT EXISTS BG08 (FELD1 NUMBER(4), FELD2 NUMBER(4), FELD3 NUMBER(6), FELD4 VARCHAR2(40))
  AS SELECT * FROM (VALUES (1, 1, 10, 'Marktstrasse'), (1, 2, 11, 'Gartenweg'));
CREATE TABLE IF NOT EXISTS BG21 (FELD1 CHAR(4), FELD2 VARCHAR2(40), FELD3 NUMBER(4), FELD4 VARCHAR2(10))
  AS SELECT * FROM (VALUES ('0101', 'Beispielstadt Nord', 1, 'G0101'));
CREATE TABLE IF NOT EXISTS BG21A (FELD1 CHAR(4), FELD2 NUMBER(4)) AS SELECT * FROM (VALUES ('0101', 1));
CREATE TABLE IF NOT EXISTS BG13 (FELD1 NUMBER(4), FELD2 VARCHAR2(30), FELD3 VARCHAR2(30), FELD4 VARCHAR2(30), FELD8 NUMBER(2))
  AS SELECT * FROM (VALUES (1, 'Herr', 'r Herr @NAM', NULL, 1), (2, 'Frau', '~Frau @NAM', NULL, 1),
  (3, 'Firma', '~Damen und Herren', NULL, 2));
CREATE TABLE IF NOT EXISTS BG30 (FELD1 NUMBER(4), FELD2 VARCHAR2(30)) AS SELECT * FROM (VALUES (1, 'Dr.'), (2, 'Prof.'));
CREATE TABLE IF NOT EXISTS BG02 (FELD1 NUMBER(4), FELD2 VARCHAR2(40))
  AS SELECT * FROM (VALUES (1, 'Entwurfsverfasser'), (2, 'Grundstueckseigentuemer'));
CREATE TABLE IF NOT EXISTS BG24 (FELD1 NUMBER(4), FELD2 VARCHAR2(40), FELD4 NUMBER(1))
  AS SELECT * FROM (VALUES (1, 'Bauaufsicht', 1), (2, 'Denkmalschutz', 1));
CREATE TABLE IF NOT EXISTS BG10 (FELD1 NUMBER(4), FELD2 VARCHAR2(60), FELD61 NUMBER(4))
  AS SELECT * FROM (VALUES (1, 'Baugenehmigung', 0));
CREATE TABLE IF NOT EXISTS BG09 (FELD1 NUMBER(4), FELD2 VARCHAR2(60), FELD6 NUMBER(4))
  AS SELECT * FROM (VALUES (1, 'Neubau', 0), (2, 'Nebenanlage', 0));
CREATE TABLE IF NOT EXISTS BG25 (FELD1 NUMBER(4), FELD2 NUMBER(4), FELD3 NUMBER(4), FELD4 VARCHAR2(60), FELD9 NUMBER(4))
  AS SELECT * FROM (VALUES (1, 1, 1, 'Wohngebaeude', 0), (1, 2, 1, 'Garage/Carport', 0));
CREATE TABLE IF NOT EXISTS BG56 (FELD1 VARCHAR2(10), FELD2 VARCHAR2(40), FELD3 CHAR(1), FELD4 NUMBER(1))
  AS SELECT * FROM (VALUES ('ZU', 'Zustimmung', 'N', 1), ('AB', 'Ablehnung', 'N', 1), ('WV', 'erneute Wiedervorlage', 'N', 1));
CREATE TABLE IF NOT EXISTS BG57 (FELD1 NUMBER(6), FELD2 NUMBER(6), FELD3 VARCHAR2(40), FELD4 VARCHAR2(40), FELD6 CHAR(1),
  FELD16 CHAR(1), FELD19 CHAR(1), FELD27 CHAR(1), FELD31 VARCHAR2(20), FELD33 CHAR(1), FELD34 NUMBER(1), FELD44 NUMBER(1),
  FELD48 NUMBER(1))
  AS SELECT * FROM (VALUES (1, 1, 'Antrag', 'vollstaendig', ' ', 'J', ' ', ' ', ' ', 'N', 0, 1, 1),
  (1, 2, 'Stellungnahmen', 'angefordert', ' ', 'N', ' ', ' ', ' ', 'S', 0, 1, 0));
CREATE TABLE IF NOT EXISTS BGVS (FELD1 NUMBER(4), FELD2 CHAR(4), FELD3 NUMBER(15), FELD4 NUMBER(6), FELD5 VARCHAR2(40),
  FELD6 NUMBER(6), FELD7 CHAR(10), FELD8 CHAR(10), FELD9 CHAR(10), FELD10 CHAR(10), FELD14 NUMBER(6))
  AS SELECT * FROM (VALUES (2024, 'NORD', 17, -1, ' ', 1, ' ', ' ', ' ', ' ', 0),
  (2024, 'NORD', 17, 1, 'J', 0, '2024.02.01', ' ', ' ', ' ', 1), (2024, 'NORD', 17, 2, ' ', 0, '2024.03.04', ' ', ' ', ' ', 1),
  (2024, 'NORD', 18, -1, ' ', 1, ' ', ' ', ' ', ' ', 0), (2024, 'NORD', 18, 1, 'J', 0, '2024.03.05', ' ', ' ', ' ', 1));
CREATE TABLE IF NOT EXISTS BG27 (FELD1 NUMBER(4), FELD2 VARCHAR2(40), FELD3 VARCHAR2(10), FELD4 NUMBER(4))
  AS SELECT * FROM (VALUES (1, 'Stellungnahme', 'STN', 30));
CREATE TABLE IF NOT EXISTS BG43 (FELD1 NUMBER(6), FELD2 VARCHAR2(40), FELD3 NUMBER(4))
  AS SELECT * FROM (VALUES (1, 'Bearbeitungsfrist', 90), (2, 'Nachreichfrist', 30));
CREATE TABLE IF NOT EXISTS BG05 (FELD1 NUMBER(6), FELD2 CHAR(10), FELD3 VARCHAR2(40), FELD4 VARCHAR2(40), FELD5 VARCHAR2(40),
  FELD6 VARCHAR2(8), FELD7 VARCHAR2(10), FELD8 VARCHAR2(40), FELD9 VARCHAR2(20), FELD10 VARCHAR2(20), FELD11 CHAR(1),
  FELD12 CHAR(1), FELD13 CHAR(1), FELD14 CHAR(1), FELD15 CHAR(1), FELD16 VARCHAR2(60), FELD20 CHAR(2))
  AS SELECT * FROM (VALUES (100, 'UNB', 'Landkreis Beispiel', 'Untere Naturschutzbehoerde', 'Schlossplatz', '2', '12345',
  'Beispielstadt', '0123 4567', '0123 4568', ' ', ' ', ' ', ' ', ' ', 'unb@example.org', ' '),
  (101, 'DENKMAL', 'Landkreis Beispiel', 'Denkmalschutz', 'Schlossplatz', '2', '12345', 'Beispielstadt', '0123 4570',
  '0123 4568', ' ', ' ', ' ', ' ', ' ', 'denkmal@example.org', ' '), (102, 'NATUR', 'Landkreis Beispiel', 'Naturschutz',
  'Schlossplatz', '2', '12345', 'Beispielstadt', '0123 4567', '0123 4568', ' ', ' ', ' ', ' ', ' ', 'unb@example.org', '1'));
CREATE TABLE IF NOT EXISTS BG05_ZUS (FELD1 NUMBER(6), FELD2 CHAR(1));
CREATE TABLE IF NOT EXISTS BG22 (FELD1 NUMBER(6), FELD2 VARCHAR2(20), FELD3 VARCHAR2(20), FELD4 VARCHAR2(40), FELD5 VARCHAR2(40),
  FELD6 VARCHAR2(10), FELD7 VARCHAR2(20), FELD8 VARCHAR2(20), FELD9 VARCHAR2(40), FELD10 VARCHAR2(8), FELD11 VARCHAR2(10),
  FELD12 VARCHAR2(40), FELD13 CHAR(1), FELD14 CHAR(1), FELD15 CHAR(4), FELD16 CHAR(1), FELD17 CHAR(1), FELD18 VARCHAR2(60),
  FELD19 CHAR(1), FELD20 CHAR(1), FELD21 CHAR(1), FELD22 CHAR(1), FELD23 VARCHAR2(40), FELD24 VARCHAR2(40), FELD25 VARCHAR2(40))
  AS SELECT * FROM (VALUES (1, ' ', 'Herr', 'Mueller', 'Max', '204', '0123 4500', '0123 4501', 'Rathausplatz', '1', '12345',
  'Beispielstadt', ' ', ' ', 'MUE', ' ', ' ', 'mueller@example.org', ' ', ' ', ' ', ' ', 'Mo-Fr 8-12', 'Do 14-18', ' '));
CREATE TABLE IF NOT EXISTS P01 (FELD1 NUMBER(6), FELD4 CHAR(4)) AS SELECT * FROM (VALUES (1, 'MUE'));
CREATE TABLE IF NOT EXISTS P01_NOTIFY (FELD1 NUMBER(10), FELD2 NUMBER(6), FELD3 VARCHAR2(40), FELD4 VARCHAR2(400), FELD5 NUMBER(6),
  FELD6 NUMBER(1), FELD7 VARCHAR2(10), FELD8 VARCHAR2(5), FELD9 NUMBER(4), FELD10 CHAR(4), FELD11 NUMBER(15));
CREATE TABLE IF NOT EXISTS BAUG (FELD1 NUMBER(4), FELD2 CHAR(4), FELD3 NUMBER(15), FELD4 VARCHAR2(10), FELD5 NUMBER(4),
  FELD6 NUMBER(4), FELD7 NUMBER(4), FELD8 NUMBER(4), FELD9 CHAR(1), FELD10 CHAR(1), FELD11 CHAR(1), FELD12 VARCHAR2(65),
  FELD13 VARCHAR2(65), FELD14 VARCHAR2(65), FELD15 VARCHAR2(65), FELD16 VARCHAR2(65), FELD17 VARCHAR2(65), FELD18 NUMBER(4),
  FELD19 CHAR(1), FELD20 CHAR(1), FELD21 CHAR(1), FELD22 CHAR(1), FELD23 CHAR(1), FELD24 CHAR(1), FELD25 CHAR(1),
  FELD26 CHAR(1), FELD27 CHAR(1), FELD28 CHAR(4), FELD29 NUMBER(4))
  AS SELECT * FROM (VALUES (2024, 'NORD', 17, '2024.01.15', 1, 1, 1, 1, ' ', ' ', ' ', 'Erika Muster', 'Marktstrasse 5',
  'Neubau eines Einfamilienhauses mit Garage', ' ', ' ', ' ', 1, ' ', ' ', 'N', ' ', ' ', ' ', ' ', ' ', ' ', 'MUE', 0),
  (2024, 'NORD', 18, '2024.02.20', 1, 1, 2, 1, ' ', ' ', ' ', 'Erika Muster', 'Gartenweg 2', 'Errichtung eines Carports', ' ',
  ' ', ' ', 1, ' ', ' ', 'N', ' ', ' ', ' ', ' ', ' ', ' ', 'MUE', 0),
  (2024, 'NORD', 19, '2024.03.08', 1, 1, 1, 1, ' ', ' ', ' ', 'Otto Beispiel', 'Marktstrasse 9', 'Anbau eines Wintergartens',
  ' ', ' ', ' ', 1, ' ', ' ', 'N', ' ', ' ', ' ', ' ', ' ', ' ', 'MUE', 0));
CREATE TABLE IF NOT EXISTS BAUGAST (FELD1 NUMBER(4), FELD2 CHAR(4), FELD3 NUMBER(15), FELD4 NUMBER(6), FELD5 NUMBER(4),
  FELD6 VARCHAR2(30), FELD7 VARCHAR2(40), FELD8 VARCHAR2(40), FELD9 VARCHAR2(40), FELD10 VARCHAR2(40), FELD11 VARCHAR2(40),
  FELD12 VARCHAR2(8), FELD13 VARCHAR2(10), FELD14 VARCHAR2(40), FELD15 VARCHAR2(20), FELD16 VARCHAR2(20), FELD17 VARCHAR2(10),
  FELD18 VARCHAR2(20), FELD19 VARCHAR2(60), FELD20 VARCHAR2(40), FELD21 VARCHAR2(40), FELD22 VARCHAR2(30), FELD23 VARCHAR2(3),
  FELD24 VARCHAR2(40), FELD25 VARCHAR2(20), FELD26 VARCHAR2(20), FELD27 VARCHAR2(40), FELD28 VARCHAR2(40), FELD29 VARCHAR2(40),
  FELD30 VARCHAR2(40), FELD31 NUMBER(6), FELD32 NUMBER(6), FELD33 VARCHAR2(40), FELD34 VARCHAR2(40))
  AS SELECT * FROM (VALUES (2024, 'NORD', 17, 1, 2, ' ', ' ', ' ', 'Muster', 'Erika', 'Marktstrasse', '5', '12345',
  'Beispielstadt', '0123 9876', ' ', '2024.01.12', ' ', 'erika.muster@example.org', 'Sehr geehrte Frau', 'Frau', ' ', 'D',
  ' ', ' ', ' ', ' ', ' ', ' ', ' ', 0, 0, ' ', ' '), (2024, 'NORD', 18, 1, 2, ' ', ' ', ' ', 'Muster', 'Erika', 'Marktstrasse',
  '5', '12345', 'Beispielstadt', '0123 9876', ' ', '2024.02.18', ' ', 'erika.muster@example.org', 'Sehr geehrte Frau', 'Frau',
  ' ', 'D', ' ', ' ', ' ', ' ', ' ', ' ', ' ', 0, 0, ' ', ' '), (2024, 'NORD', 19, 1, 1, ' ', ' ', ' ', 'Beispiel', 'Otto',
  'Marktstrasse', '9', '12345', 'Beispielstadt', '0123 5555', ' ', '2024.03.06', ' ', 'otto.beispiel@example.org',
  'Sehr geehrter Herr Beispiel', ' ', ' ', 'D', ' ', ' ', ' ', ' ', ' ', ' ', ' ', 0, 0, ' ', ' '));
CREATE TABLE IF NOT EXISTS BAUG4S (FELD1 NUMBER(4), FELD2 CHAR(4), FELD3 NUMBER(15), FELD4 NUMBER(4), FELD5 NUMBER(6),
  FELD6 NUMBER(4), FELD7 VARCHAR2(30), FELD8 VARCHAR2(40), FELD9 VARCHAR2(40), FELD10 VARCHAR2(40), FELD11 VARCHAR2(40),
  FELD12 VARCHAR2(40), FELD13 VARCHAR2(8), FELD14 VARCHAR2(10), FELD15 VARCHAR2(40), FELD16 VARCHAR2(20), FELD17 VARCHAR2(20),
  FELD18 VARCHAR2(20), FELD19 CHAR(1), FELD20 CHAR(1), FELD21 CHAR(1), FELD22 CHAR(1), FELD23 CHAR(1), FELD24 CHAR(1),
  FELD25 VARCHAR2(60), FELD26 VARCHAR2(40), FELD27 VARCHAR2(40), FELD28 VARCHAR2(30), FELD29 VARCHAR2(3), FELD30 VARCHAR2(40),
  FELD31 CHAR(1), FELD32 VARCHAR2(20), FELD33 NUMBER(6), FELD34 VARCHAR2(40), FELD35 VARCHAR2(40))
  AS SELECT * FROM (VALUES (2024, 'NORD', 17, 1, 1, 2, ' ', ' ', ' ', 'Planer', 'Paula', 'Am Markt', '1', '12345',
  'Beispielstadt', '0123 1111', ' ', 'PP-17', ' ', ' ', ' ', ' ', ' ', ' ', 'planer@example.org', 'Sehr geehrte Frau', 'Frau',
  ' ', 'D', ' ', ' ', ' ', 0, ' ', ' '));
CREATE TABLE IF NOT EXISTS BAUGSTR (FELD1 NUMBER(4), FELD2 CHAR(4), FELD3 NUMBER(15), FELD4 NUMBER(4), FELD5 NUMBER(4),
  FELD6 NUMBER(6), FELD7 CHAR(8), FELD8 NUMBER(4))
  AS SELECT * FROM (VALUES (2024, 'NORD', 17, 1, 1, 10, '5', 1), (2024, 'NORD', 18, 1, 1, 11, '2', 2),
  (2024, 'NORD', 19, 1, 1, 10, '9', 1));
CREATE TABLE IF NOT EXISTS BAUGFLUR (FELD1 NUMBER(4), FELD2 CHAR(4), FELD3 NUMBER(15), FELD4 NUMBER(4), FELD5 NUMBER(4),
  FELD6 CHAR(4), FELD7 CHAR(10), FELD8 CHAR(20))
  AS SELECT * FROM (VALUES (2024, 'NORD', 17, 1, 1, '0101', '3', '117'), (2024, 'NORD', 18, 1, 1, '0101', '4', '22/1'));
CREATE TABLE IF NOT EXISTS BAUT (FELD1 NUMBER(4), FELD2 CHAR(4), FELD3 NUMBER(15), FELD4 NUMBER(6), FELD5 CHAR(10),
  FELD6 CHAR(10), FELD7 CHAR(10), FELD8 VARCHAR2(60), FELD9 CHAR(10), FELD10 CHAR(10), FELD11 CHAR(10), FELD12 CHAR(10),
  FELD13 CHAR(10), FELD14 CHAR(10), FELD15 CHAR(10))
  AS SELECT * FROM (VALUES (2024, 'NORD', 17, 1, ' ', 'MUE', ' ', 'Antrag eingegangen', '2024.01.15', '----------',
  '----------', ' ', ' ', ' ', ' '), (2024, 'NORD', 17, 2, ' ', 'UNB', ' ', 'Beteiligung Naturschutz', '2024.02.01',
  '2024.03.01', '----------', '2024.02.01', ' ', ' ', ' '), (2024, 'NORD', 17, 3, ' ', 'DENKMAL', ' ',
  'Beteiligung Denkmalschutz', '2024.02.01', '2024.03.01', '----------', '2024.02.01', ' ', ' ', ' '), (2024, 'NORD', 18, 1, ' ',
  'MUE', ' ', 'Antrag eingegangen', '2024.02.20', '----------', '----------', ' ', ' ', ' ', ' '), (2024, 'NORD', 18, 2, ' ', 'UNB',
  ' ', 'Beteiligung Naturschutz', '2024.02.22', '2024.03.22', '----------', '2024.02.22', ' ', ' ', ' '));
CREATE TABLE IF NOT EXISTS BAUT2 (FELD1 NUMBER(4), FELD2 CHAR(4), FELD3 NUMBER(15), FELD4 NUMBER(6), FELD5 VARCHAR2(10),
  FELD6 CHAR(10), FELD7 CHAR(10), FELD8 CHAR(10), FELD9 CHAR(10), FELD10 NUMBER(6), FELD11 CHAR(10), FELD12 CHAR(10),
  FELD13 CHAR(10), FELD14 NUMBER(1), FELD15 CHAR(10), FELD16 NUMBER(6), FELD17 CHAR(1))
  AS SELECT * FROM (VALUES (2024, 'NORD', 17, 101, 'UNB', '2024.02.01', 'STN', '2024.03.01', ' ', 2, ' ', ' ', ' ', 1, ' ', 0, 'N'),
  (2024, 'NORD', 17, 102, 'DENKMAL', '2024.02.01', 'STN', '2024.03.01', ' ', 3, ' ', ' ', ' ', 1, ' ', 0, 'N'),
  (2024, 'NORD', 18, 103, 'UNB', '2024.02.22', 'STN', '2024.03.22', ' ', 2, ' ', ' ', ' ', 1, ' ', 0, 'N'),
  (2024, 'NORD', 18, 104, 'DENKMAL', '2024.02.22', 'STN', '2024.03.22', ' ', 3, ' ', ' ', ' ', 1, ' ', 0, 'N'),
  (2024, 'NORD', 19, 105, 'NATUR', '2024.03.11', 'STN', '2024.04.11', ' ', 0, ' ', ' ', ' ', 1, ' ', 0, 'N'));
CREATE TABLE IF NOT EXISTS BAUT3 (FELD1 NUMBER(4), FELD2 CHAR(4), FELD3 NUMBER(15), FELD4 NUMBER(6), FELD5 NUMBER(6),
  FELD6 VARCHAR2(60), FELD7 CHAR(10), FELD8 CHAR(10), FELD9 CHAR(10), FELD10 CHAR(1), FELD11 CHAR(1), FELD12 CHAR(1), FELD13 CHAR(4))
  AS SELECT * FROM (VALUES (2024, 'NORD', 17, 1, 1, 'Bearbeitung', '2024.01.15', '2024.04.14', '2024.04.01', ' ', ' ', ' ', 'MUE'),
  (2024, 'NORD', 18, 1, 2, 'Unterlagen nachreichen', '2024.02.20', '2024.03.21', '2024.03.14', ' ', ' ', ' ', 'MUE'));
CREATE TABLE IF NOT EXISTS BGVERM (FELD1 NUMBER(4), FELD2 CHAR(4), FELD3 NUMBER(15), FELD4 NUMBER(6), FELD5 NUMBER(6),
  FELD6 VARCHAR2(2000), FELD7 VARCHAR2(10));
CREATE TABLE IF NOT EXISTS INETBET (FELD1 NUMBER(4), FELD2 CHAR(4), FELD3 NUMBER(15), FELD4 NUMBER(6), FELD5 CHAR(10),
  FELD6 CHAR(10), FELD7 CHAR(10), FELD8 NUMBER(6), FELD9 CHAR(5), FELD10 CHAR(1), FELD11 NUMBER(6), FELD12 NUMBER(1));
CREATE TABLE IF NOT EXISTS BGFU1 (FELD1 NUMBER(4), FELD2 CHAR(4), FELD3 NUMBER(15), FELD4 NUMBER(6), FELD5 CHAR(8),
  FELD6 VARCHAR2(60), FELD7 NUMBER(4), FELD8 CHAR(10), FELD9 NUMBER(4), FELD10 CHAR(10), FELD11 CHAR(1), FELD12 CHAR(1),
  FELD13 CHAR(4), FELD14 VARCHAR2(60), FELD15 CHAR(1), FELD16 NUMBER(4))
  AS SELECT * FROM (VALUES (2024, 'NORD', 17, 1, 'BV', 'Lageplan', 1, '2024.01.20', 0, ' ', ' ', ' ', '30', 'Massstab 1:500', ' ', 0),
  (2024, 'NORD', 17, 2, 'BV', 'Standsicherheitsnachweis', 1, '2024.01.20', 0, ' ', ' ', ' ', '30', ' ', ' ', 0));
MERGE INTO MEDGRP KEY(FELD1) VALUES (-1, 'Dokumente', 0), (5, 'Antragsunterlagen', 0), (6, 'nachgereichte Unterlagen', 0),
  (7, 'Stellungnahmen', 0), (8, 'Bescheide', 0);
CREATE TABLE IF NOT EXISTS MEDGRPBERECHT (FELD1 NUMBER(6), FELD2 VARCHAR2(10), FELD3 NUMBER(1));
INSERT INTO MEDAZ SELECT * FROM (VALUES (2024, 'NORD', 17, 1, -1, 'Eingangsbestaetigung', ' ', 0, 0, ' '),
  (2024, 'NORD', 17, 2, 5, 'Bauvorlagen', ' ', 0, 0, ' '), (2024, 'NORD', 17, 3, 8, 'Baugenehmigung', ' ', 0, 0, ' '),
  (2024, 'NORD', 18, 1, 5, 'Bauvorlagen', ' ', 0, 0, ' '), (2024, 'NORD', 18, 2, 8, 'Baugenehmigung', ' ', 0, 0, ' '))
  WHERE NOT EXISTS (SELECT 1 FROM MEDAZ WHERE FELD2 = 'NORD');
INSERT INTO MEDAZFILE SELECT * FROM (VALUES (2024, 'NORD', 17, 1, 1, '2024NORD17_Eingang', 'Eingangsbestaetigung', '1', 1,
  '2024.01.16', '10:00', ' ', ' ', ' ', ' ', ' ', ' ', ' ', 0, 0, ' ', -1, 0, 0), (2024, 'NORD', 17, 2, 1, 'Baubeschreibung.txt',
  'Baubeschreibung', '0', 1, '2024.01.15', '09:30', ' ', ' ', ' ', ' ', ' ', ' ', ' ', 0, 0, ' ', -1, 0, 0), (2024, 'NORD', 17, 3, 1,
  'Baugenehmigung.pdf', 'Baugenehmigung 17/2024', '0', 1, '2024.04.10', '11:00', ' ', ' ', ' ', ' ', ' ', ' ', ' ', 0, 0,
  'dms-bescheid-17', -1, 0, 0), (2024, 'NORD', 18, 1, 1, 'Lageplan.pdf', 'Lageplan', '0', 1, '2024.02.20', '08:45', ' ', ' ', ' ',
  ' ', ' ', ' ', ' ', 0, 0, ' ', -1, 0, 0), (2024, 'NORD', 18, 2, 1, 'Baugenehmigung.pdf', 'Baugenehmigung 18/2024', '0', 1,
  '2024.05.02', '09:15', ' ', ' ', ' ', ' ', ' ', ' ', ' ', 0, 0, 'dms-bescheid-18', -1, 0, 0))
  WHERE NOT EXISTS (SELECT 1 FROM MEDAZFILE WHERE FELD2 = 'NORD');
CREATE TABLE IF NOT EXISTS MEDAZBERECHT (FELD1 NUMBER(4), FELD2 CHAR(4), FELD3 NUMBER(15), FELD4 NUMBER(6), FELD5 NUMBER(6),
  FELD6 CHAR(10), FELD7 NUMBER(1), FELD8 NUMBER(1));
CREATE TABLE IF NOT EXISTS BG14 (FELD1 NUMBER(6), FELD2 VARCHAR2(60), FELD3 VARCHAR2(40), FELD4 CHAR(1), FELD11 NUMBER(6))
  AS SELECT * FROM (VALUES (0, 'Bautechnische Nachweise', ' ', 'U', 1), (1, 'Standsicherheitsnachweis', 'Pruefingenieur', ' ', 1),
  (2, 'Waermeschutznachweis', 'Entwurfsverfasser', ' ', 1));
CREATE TABLE IF NOT EXISTS BGBESCH (FELD1 NUMBER(4), FELD2 CHAR(4), FELD3 NUMBER(15), FELD4 NUMBER(6), FELD7 CHAR(10),
  FELD9 NUMBER(6), FELD10 VARCHAR2(60), FELD11 CHAR(1), FELD12 NUMBER(4), FELD13 VARCHAR2(40), FELD14 VARCHAR2(60))
  AS SELECT * FROM (VALUES (2024, 'NORD', 17, 1, '2024.03.20', 1, ' ', 'J', 0, ' ', ' '),
  (2024, 'NORD', 17, 2, '0', 1, ' ', 'J', 0, ' ', 'vor Baubeginn'), (2024, 'NORD', 18, 1, '0', 1, ' ', 'J', 0, ' ', ' '));
CREATE TABLE IF NOT EXISTS BG49 (FELD1 NUMBER(6), FELD2 NUMBER(6), FELD3 VARCHAR2(40), FELD4 VARCHAR2(40), FELD6 CHAR(1),
  FELD16 CHAR(1), FELD19 CHAR(1), FELD31 VARCHAR2(20), FELD33 NUMBER(1), FELD34 NUMBER(1))
  AS SELECT * FROM (VALUES (1, 1, 'Wohneinheiten', ' ', 'N', 'J', 'J', 'Anzahl', 1, 1), (1, 2, 'Kellergeschoss', ' ', 'J', 'N', 'N', 'Keller', 1, 1));
CREATE TABLE IF NOT EXISTS BGST (FELD1 NUMBER(4), FELD2 CHAR(4), FELD3 NUMBER(15), FELD4 NUMBER(6), FELD5 VARCHAR2(40),
  FELD6 NUMBER(6), FELD7 CHAR(10)) AS SELECT * FROM (VALUES (2024, 'NORD', 17, 0, ' ', 1, ' '), (2024, 'NORD', 17, 1, ' ', 1, ' '),
  (2024, 'NORD', 17, 2, 'J', 0, ' '), (2024, 'NORD', 18, 0, ' ', 1, ' '), (2024, 'NORD', 18, 2, 'N', 0, ' '));
CREATE TABLE IF NOT EXISTS ZDAVORG (FELD1 NUMBER(4), FELD2 CHAR(4), FELD3 NUMBER(15))
  AS SELECT * FROM (VALUES (2023, 'NORD', 5));
CREATE TABLE IF NOT EXISTS BGFU (FELD1 NUMBER(4), FELD2 CHAR(4), FELD3 NUMBER(15), FELD4 NUMBER(6), FELD5 VARCHAR2(60),
  FELD6 NUMBER(6), FELD7 CHAR(10)) AS SELECT * FROM (VALUES (2024, 'NORD', 18, -1, ' ', 1, ' '),
  (2024, 'NORD', 18, 1, ' ', 1, '0000.00.00'), (2024, 'NORD', 18, 2, ' ', 2, '2024.02.25'));
CREATE TABLE IF NOT EXISTS BG41 (FELD1 NUMBER(6), FELD2 NUMBER(6), FELD3 VARCHAR2(60), FELD4 VARCHAR2(60), FELD31 CHAR(1),
  FELD32 CHAR(1)) AS SELECT * FROM (VALUES (1, 1, 'Lageplan', 'Massstab 1:500', 'n', 'n'), (1, 2, 'Bauzeichnungen', ' ', 'n', 'n'));
CREATE TABLE IF NOT EXISTS INETAZ (FELD1 NUMBER(4), FELD2 CHAR(4), FELD3 NUMBER(15), FELD4 NUMBER(4), FELD5 CHAR(4), FELD6 NUMBER(15));
CREATE TABLE IF NOT EXISTS KZGUELTIG (FELD1 NUMBER(4), FELD2 VARCHAR2(40), FELD4 CHAR(10), FELD5 CHAR(10))
  AS SELECT * FROM (VALUES (1, 'Kennziffern ab 2020', '          ', '          '));
CREATE TABLE IF NOT EXISTS B3FRIST (FELD1 NUMBER(4), FELD2 CHAR(4), FELD3 NUMBER(15), FELD4 CHAR(10), FELD6 VARCHAR2(60),
  FELD9 CHAR(10), FELD10 CHAR(10), FELD11 CHAR(10), FELD12 CHAR(10), FELD13 CHAR(10), FELD14 CHAR(10), FELD15 CHAR(10),
  FELD16 CHAR(10), FELD17 CHAR(10), FELD18 NUMBER(6), FELD19 NUMBER(4)) AS SELECT * FROM (VALUES
  (2024, 'NORD', 17, '2024.01.15', 'Bearbeitungsfrist', ' ', ' ', ' ', ' ', ' ', ' ', ' ', ' ', '2024.04.14', 1, 1),
  (2024, 'NORD', 18, '2024.02.20', 'Nachreichfrist', ' ', ' ', ' ', ' ', ' ', ' ', ' ', ' ', '2024.03.21', 2, 1));
CREATE TABLE IF NOT EXISTS OBJ01BL (FELD1 NUMBER(10), FELD2 NUMBER(4), FELD3 VARCHAR2(10), FELD4 NUMBER(10), FELD5 NUMBER(6),
  FELD6 VARCHAR2(10), FELD7 VARCHAR2(10), FELD8 VARCHAR2(200), FELD9 NUMBER(4), FELD10 NUMBER(4), FELD11 NUMBER(4),
  FELD12 VARCHAR2(10), FELD13 VARCHAR2(20), FELD14 VARCHAR2(10)) AS SELECT * FROM (VALUES
  (7, 1, 'BL', 12, 1, '2019.03.14', NULL, 'Abstandsflaeche zugunsten Flurstueck 118', 1, 0, 0, NULL, 'Nord 1234', '3'),
  (8, 1, 'BL', 13, 1, '2021.06.01', NULL, 'Zufahrt ueber Flurstueck 22/1', 1, 1, 0, NULL, 'Nord 1240', '1'));
CREATE TABLE IF NOT EXISTS OBJ03 (FELD1 NUMBER(10), FELD2 NUMBER(4), FELD3 NUMBER(4), FELD4 VARCHAR2(4), FELD5 VARCHAR2(4),
  FELD6 VARCHAR2(10), FELD7 VARCHAR2(1)) AS SELECT * FROM (VALUES (7, 1, 1, '0101', '3', '117', 'N'), (8, 1, 1, '0101', '4', '22/1', 'N'));
CREATE TABLE IF NOT EXISTS OBJ04 (FELD1 NUMBER(10), FELD2 NUMBER(4), FELD3 NUMBER(4), FELD4 NUMBER(6), FELD5 VARCHAR2(10),
  FELD6 NUMBER(4)) AS SELECT * FROM (VALUES (7, 1, 1, 10, '5', 1), (8, 1, 1, 11, '2', 2));
CREATE TABLE IF NOT EXISTS OBJ12 (FELD1 NUMBER(4), FELD2 NUMBER(4), FELD3 NUMBER(4), FELD4 NUMBER(4), FELD5 VARCHAR2(100))
  AS SELECT * FROM (VALUES (1, 0, 0, 0, 'Abstandsflaechenbaulast'), (1, 1, 0, 0, 'Grenzbebauung'));
CREATE TABLE IF NOT EXISTS BG01 (FELD1 NUMBER(4), FELD2 VARCHAR2(10), FELD3 NUMBER(4), FELD4 VARCHAR2(30), FELD5 VARCHAR2(40),
  FELD6 VARCHAR2(40), FELD7 VARCHAR2(40), FELD8 VARCHAR2(40), FELD9 VARCHAR2(40), FELD10 VARCHAR2(8), FELD11 VARCHAR2(10),
  FELD12 VARCHAR2(40), FELD13 VARCHAR2(20), FELD14 VARCHAR2(20), FELD15 VARCHAR2(20), FELD16 VARCHAR2(20), FELD17 VARCHAR2(20),
  FELD18 VARCHAR2(20), FELD19 VARCHAR2(20), FELD20 VARCHAR2(20), FELD21 VARCHAR2(60), FELD22 VARCHAR2(40), FELD23 VARCHAR2(40),
  FELD24 VARCHAR2(30), FELD25 VARCHAR2(3), FELD26 VARCHAR2(40), FELD27 VARCHAR2(20), FELD28 VARCHAR2(20), FELD29 VARCHAR2(20),
  FELD30 VARCHAR2(20)) AS SELECT * FROM (VALUES
  (1, '1', 1, ' ', 'Architekturbuero', ' ', 'Bau', 'Bernd', 'Am Markt', '3', '12345', 'Beispielstadt', '0123 2222', '0123 2223',
  ' ', ' ', ' ', ' ', ' ', ' ', 'bau@example.org', 'Sehr geehrter Herr', 'Herrn', ' ', 'D', ' ', ' ', ' ', ' ', '0170 1234'),
  (1, '2', 2, 'Dr.', ' ', ' ', 'Klein', 'Karla', 'Ringstrasse', '8', '12345', 'Beispielstadt', '0123 3333', ' ',
  ' ', ' ', ' ', ' ', ' ', ' ', 'klein@example.org', 'Sehr geehrte Frau', 'Frau', ' ', 'D', ' ', ' ', ' ', ' ', ' '));
CREATE TABLE IF NOT EXISTS BGEB (FELD1 NUMBER(4), FELD2 CHAR(4), FELD3 NUMBER(15), FELD4 NUMBER(6), FELD5 NUMBER(4),
  FELD6 VARCHAR2(20), FELD7 VARCHAR2(20), FELD8 NUMBER(10,2), FELD9 VARCHAR2(60), FELD10 CHAR(10), FELD11 CHAR(10), FELD12 CHAR(1),
  FELD13 CHAR(1), FELD14 CHAR(10)) AS SELECT * FROM (VALUES
  (2024, 'NORD', 17, 1, 2024, '1.6100.1100', 'KZ-2024-0017', 412.50, 'Baugenehmigungsgebuehr', '2024.04.10', '2024.05.10', ' ', 'J',
  '2024.04.10'), (2024, 'NORD', 18, 1, 2024, '1.6100.1100', 'KZ-2024-0018', 95.00, 'Gebuehr Carport', '2024.05.02', '2024.06.02',
  ' ', 'N', '2024.05.02'));
CREATE TABLE IF NOT EXISTS BGGZ (FELD1 NUMBER(4), FELD2 CHAR(4), FELD3 NUMBER(15), FELD4 NUMBER(6), FELD5 NUMBER(4),
  FELD6 VARCHAR2(20), FELD7 VARCHAR2(40), FELD8 NUMBER(10,2), FELD9 VARCHAR2(60), FELD10 VARCHAR2(20)) AS SELECT * FROM (VALUES
  (2024, 'NORD', 17, 1, 2024, '1.6100.1100', 'Verwaltungsgebuehr', 412.50, 'Tarifstelle 2.4.1.1', 'KZ-2024-0017'));
CREATE TABLE IF NOT EXISTS BGSK (FELD1 NUMBER(4), FELD2 VARCHAR2(20), FELD3 VARCHAR2(20), FELD4 NUMBER(6), FELD5 NUMBER(4),
  FELD6 CHAR(4), FELD7 NUMBER(15), FELD8 NUMBER(10,2), FELD9 VARCHAR2(60), FELD10 CHAR(1), FELD11 CHAR(10), FELD14 NUMBER(6));
CREATE TABLE IF NOT EXISTS BGBM (FELD1 NUMBER(4), FELD2 CHAR(4), FELD3 NUMBER(15), FELD4 NUMBER(6), FELD5 VARCHAR2(60), FELD6 NUMBER(6),
  FELD7 CHAR(10)) AS SELECT * FROM (VALUES (2024, 'NORD', 17, 0, ' ', 1, ' '), (2024, 'NORD', 17, 1, 'J', 0, ' '),
  (2024, 'NORD', 17, 2, ' ', 3, ' '), (2024, 'NORD', 18, 0, ' ', 1, ' '), (2024, 'NORD', 18, 1, 'N', 0, ' '));
CREATE TABLE IF NOT EXISTS BG31 (FELD1 NUMBER(6), FELD2 NUMBER(6), FELD3 VARCHAR2(40), FELD4 VARCHAR2(40), FELD6 CHAR(1),
  FELD16 CHAR(1), FELD19 CHAR(1), FELD27 CHAR(1), FELD31 VARCHAR2(20), FELD45 NUMBER(1)) AS SELECT * FROM (VALUES
  (1, 1, 'Abstandsflaechen', 'eingehalten', 'J', 'N', 'N', 'N', 'Pruefung', 1), (1, 2, 'Stellplaetze', 'nachgewiesen', 'N', 'J', 'N', 'N',
  'Anzahl', 1));
CREATE TABLE IF NOT EXISTS OBJ09VS (FELD1 NUMBER(10), FELD2 NUMBER(4), FELD3 VARCHAR2(4), FELD5 NUMBER(4), FELD8 CHAR(10),
  FELD10 CHAR(10), FELD13 NUMBER(4), FELD14 CHAR(4), FELD15 NUMBER(15), FELD16 VARCHAR2(4), FELD17 CHAR(1), FELD18 VARCHAR2(4),
  FELD19 NUMBER(4)) AS SELECT * FROM (VALUES (7, 1, '2024', 1, '2025.01.15', '2024.01.15', 2024, 'NORD', 17, '5', 'J', '12', 1),
  (8, 1, '2024', 1, '2025.02.20', '2024.02.20', 2024, 'NORD', 18, '5', 'N', '12', 1));
CREATE TABLE IF NOT EXISTS OBJ01KZVS (FELD1 NUMBER(10), FELD2 NUMBER(4), FELD3 NUMBER(4), FELD4 NUMBER(4), FELD5 NUMBER(4))
  AS SELECT * FROM (VALUES (7, 1, 1, 0, 0), (8, 1, 2, 0, 0));
CREATE TABLE IF NOT EXISTS OBJ22VS (FELD1 NUMBER(4), FELD2 NUMBER(4), FELD3 NUMBER(4), FELD4 NUMBER(4), FELD5 NUMBER(4),
  FELD6 NUMBER(4), FELD8 VARCHAR2(60)) AS SELECT * FROM (VALUES (0, 0, 0, 0, 2, 1, 'Brandschau'));
CREATE TABLE IF NOT EXISTS OBJ13VS (FELD1 NUMBER(4), FELD2 NUMBER(4), FELD3 VARCHAR2(60))
  AS SELECT * FROM (VALUES (1, 1, 'wiederkehrende Pruefung'));
CREATE TABLE IF NOT EXISTS BGBM1 (FELD1 NUMBER(4), FELD2 CHAR(4), FELD3 NUMBER(15), FELD6 NUMBER(6), FELD11 NUMBER(6));

-- ProBaugNg connector (XMLService): the net version's tables that the connector's functions read and
-- write, beside the ones above that the DMS handlers read (with the columns the connector reads). Cases 2024 / 21 and
-- 22 of the applicant user 9000001 (with the right on Bauort 1, PBSXmlBenutzerBerecht..) and 23 of another applicant;
-- office UNB of user 9000002 takes part in both (participations
-- umlauf-ng-1 and umlauf-ng-2; for the DMSService umlauf-ng-3, answered, and umlauf-ng-4, open, with ExternAz, the external
-- file number that a DMS's acknowledgeparticipant writes back). Rows are put in when a table is created. VALUE names columns here, as in Oracle.
SET NON_KEYWORDS VALUE;
INSERT INTO PBSVorgang (Id, Mandant_Id, Aktenzeichen, Obergruppe_Id, Jahr, Verfahren, Eingangsdatum, Antragsdatum, Caption,
  ZusatzZeile1, ZusatzZeile2, ZusatzZeile3, Sachgebiet_id, Verfahrensart_id, Vorhaben_id, Vorhabenmerkmal_id,
  Kennzifferngueltigkeit_id, Sachbearbeiter_id, Bauort_Key1) SELECT * FROM (VALUES
  ('00000000-0000-4000-8000-000000002021', 'mandant-1', 21, 'og-nord', 2024, 'ProBaug', DATE '2024-03-11', DATE '2024-03-08',
  'Anbau eines Wintergartens', 'Hans Beispiel', 'Lindenallee 7', NULL, 'sg-1', 'va-1', 'vh-1', 'vm-1', 'kz-1', 'sb-1', 'bauort-1'),
  ('00000000-0000-4000-8000-000000002022', 'mandant-1', 22, 'og-nord', 2024, 'ProBaug', DATE '2024-04-02', DATE '2024-04-01',
  'Errichtung einer Gartenhuette', 'Hans Beispiel', 'Lindenallee 7', NULL, 'sg-1', 'va-1', 'vh-2', 'vm-1', 'kz-1', 'sb-1', 'bauort-1'),
  ('00000000-0000-4000-8000-000000002023', 'mandant-1', 23, 'og-nord', 2024, 'ProBaug', DATE '2024-05-06', DATE '2024-05-03',
  'Umbau einer Scheune', 'Greta Gruen', 'Hafenweg 9', NULL, 'sg-1', 'va-1', 'vh-1', 'vm-1', 'kz-1', 'sb-1', 'bauort-2'))
  WHERE NOT EXISTS (SELECT 1 FROM PBSVorgang WHERE Aktenzeichen = 21);
CREATE TABLE IF NOT EXISTS PBSVorgangXmlBenutzerIds (Id VARCHAR2(36), XmlBenutzerId NUMBER(10)) AS SELECT * FROM (VALUES
  ('00000000-0000-4000-8000-000000002021', 9000001), ('00000000-0000-4000-8000-000000002022', 9000001));
CREATE TABLE IF NOT EXISTS PBPObergruppe (Id VARCHAR2(36), Kuerzel VARCHAR2(10)) AS SELECT * FROM (VALUES ('og-nord', 'NORD'));
CREATE TABLE IF NOT EXISTS PBPBauort (Id VARCHAR2(36), Nr NUMBER(4), Bezeichnung VARCHAR2(40))
  AS SELECT * FROM (VALUES ('bauort-1', 1, 'Beispielstadt'), ('bauort-2', 2, 'Nachbarort'));
CREATE TABLE IF NOT EXISTS PBSXmlBenutzerBerecht (Id VARCHAR2(36), BenutzerID NUMBER(10)) AS SELECT * FROM (VALUES ('berecht-1', 9000001));
CREATE TABLE IF NOT EXISTS PBSXmlBenutzerBerechtBauort (PBSXmlBenutzerBerecht_Key1 VARCHAR2(36), BauortId VARCHAR2(36))
  AS SELECT * FROM (VALUES ('berecht-1', 'bauort-1'));
CREATE TABLE IF NOT EXISTS GLATitel (Id VARCHAR2(36), Nr NUMBER(4), Bezeichnung VARCHAR2(30))
  AS SELECT * FROM (VALUES ('titel-1', 1, 'Dr.'), ('titel-2', 2, 'Prof.'));
CREATE TABLE IF NOT EXISTS GLAAnrede (Id VARCHAR2(36), Nr NUMBER(4), Bezeichnung VARCHAR2(30), Textv VARCHAR2(40), Art NUMBER(2))
  AS SELECT * FROM (VALUES ('anrede-1', 1, 'Herr', 'Sehr geehrter Herr', 1), ('anrede-2', 2, 'Frau', 'Sehr geehrte Frau', 2),
  ('anrede-3', 3, 'Firma', 'Sehr geehrte Damen und Herren', 3));
CREATE TABLE IF NOT EXISTS PBPSachgebiet (Id VARCHAR2(36), Nr NUMBER(4), Bezeichnung VARCHAR2(40), IsGueltig NUMBER(1),
  IsOnline NUMBER(1)) AS SELECT * FROM (VALUES ('sg-1', 1, 'Bauaufsicht', 1, 1), ('sg-2', 2, 'Denkmalschutz', 1, 1));
CREATE TABLE IF NOT EXISTS PBSXmlBenutzerBerechtSg (PBSXmlBenutzerBerecht_Key1 VARCHAR2(36), SachgebietId VARCHAR2(36));
MERGE INTO PBPVerfahrensart (Verfahren, Id, Bezeichnung, Kennzifferngueltigkeit_id) KEY(Id) VALUES
  ('ProBaug', 'va-1', 'Baugenehmigung', 'kz-1');
CREATE TABLE IF NOT EXISTS PBPVorhaben (Id VARCHAR2(36), Bezeichnung VARCHAR2(60), Kennzifferngueltigkeit_id VARCHAR2(36))
  AS SELECT * FROM (VALUES ('vh-1', 'Anbau', 'kz-1'), ('vh-2', 'Nebenanlage', 'kz-1'));
CREATE TABLE IF NOT EXISTS PBPVorhabenmerkmal (Verfahrensart_id VARCHAR2(36), Vorhaben_id VARCHAR2(36), Id VARCHAR2(36),
  Bezeichnung VARCHAR2(60), Kennzifferngueltigkeit_id VARCHAR2(36)) AS SELECT * FROM (VALUES
  ('va-1', 'vh-1', 'vm-1', 'Wohngebaeude', 'kz-1'), ('va-1', 'vh-2', 'vm-1', 'Gartenhaus', 'kz-1'));
CREATE TABLE IF NOT EXISTS PBSVorgangVerfahrensstand (Vorgang_Key1 VARCHAR2(36), Zeile_id VARCHAR2(36), Value VARCHAR2(40),
  Value2 VARCHAR2(40), Value3 VARCHAR2(40), Value4 VARCHAR2(40))
  AS SELECT * FROM (VALUES ('00000000-0000-4000-8000-000000002021', 'vs-1', '12.03.2024 00:00:00', NULL, NULL, NULL),
  ('00000000-0000-4000-8000-000000002022', 'vs-2', '1', NULL, NULL, NULL));
CREATE TABLE IF NOT EXISTS PBPVerfahrensstand (Id VARCHAR2(36), Verfahren VARCHAR2(30)) AS SELECT * FROM (VALUES ('vsg-1', 'ProBaug'));
CREATE TABLE IF NOT EXISTS PBPVerfahrensstandSection (Id VARCHAR2(36), Verfahrensstand_Key1 VARCHAR2(36), OrderId NUMBER(4))
  AS SELECT * FROM (VALUES ('vss-1', 'vsg-1', 1));
CREATE TABLE IF NOT EXISTS PBPVerfahrensstandQuestionaire (Id VARCHAR2(36), Verfahrensstandsection_Key1 VARCHAR2(36),
  Caption VARCHAR2(60), Type VARCHAR2(20), IsOnline NUMBER(1), OrderId NUMBER(4)) AS SELECT * FROM (VALUES
  ('vs-1', 'vss-1', 'Antrag vollstaendig', 'Datum', 1, 1), ('vs-2', 'vss-1', 'Stellungnahmen angefordert', 'JaNein', 1, 2));
CREATE TABLE IF NOT EXISTS PBSVorgangStatistischeAngabe (Vorgang_Key1 VARCHAR2(36), Zeile_Id VARCHAR2(36), Value VARCHAR2(40))
  AS SELECT * FROM (VALUES ('00000000-0000-4000-8000-000000002021', 'st-1', '1'),
  ('00000000-0000-4000-8000-000000002022', 'st-1', '0'), ('00000000-0000-4000-8000-000000002022', 'st-2', '12'));
CREATE TABLE IF NOT EXISTS PBPStatistischeAngabeQuestion (Id VARCHAR2(36), Caption VARCHAR2(60), Type VARCHAR2(20), IsOnline NUMBER(1))
  AS SELECT * FROM (VALUES ('st-1', 'Wohneinheiten', 'Zahl', 1), ('st-2', 'umbauter Raum in m3', 'Zahl', 1));
CREATE TABLE IF NOT EXISTS PBPVerfahrensstandSonderFkt (VerfahrensstandQuest_Key1 VARCHAR2(36), Value NUMBER(4))
  AS SELECT * FROM (VALUES ('vs-1', 2));
CREATE TABLE IF NOT EXISTS GLRSystemUser (Id VARCHAR2(36), Titel VARCHAR2(20), Anrede VARCHAR2(20), Nachname VARCHAR2(40),
  Vorname VARCHAR2(40), Zimmer VARCHAR2(10), Tel VARCHAR2(20), Fax VARCHAR2(20), Anschrift VARCHAR2(60), Plz VARCHAR2(10),
  Ort VARCHAR2(40), Mail VARCHAR2(60)) AS SELECT * FROM (VALUES ('sb-1', NULL, 'Frau', 'Schulz', 'Sabine', '112', '0123 4600',
  '0123 4601', 'Rathausplatz 1', '12345', 'Beispielstadt', 'schulz@example.org'));
CREATE TABLE IF NOT EXISTS PBSVorgangAntragsteller (Vorgang_Key1 VARCHAR2(36), Anrede_key1 VARCHAR2(36),
  IsEmpfangsbevollmaechtigt NUMBER(1), Titel VARCHAR2(20), Vorname VARCHAR2(40), Nachname VARCHAR2(40), Firma VARCHAR2(60),
  Strasse VARCHAR2(40), Hausnummer VARCHAR2(8), HausnummerBis VARCHAR2(8), Postleitzahl VARCHAR2(10), Ort VARCHAR2(40),
  Telefon VARCHAR2(20), Fax VARCHAR2(20), Zeichen VARCHAR2(20), EMail VARCHAR2(60), Mobil VARCHAR2(20),
  Laenderkennzeichen VARCHAR2(3), Titel2 VARCHAR2(20), Vorname2 VARCHAR2(40), Nachname2 VARCHAR2(40), IstUngueltig NUMBER(1))
  AS SELECT * FROM (VALUES ('00000000-0000-4000-8000-000000002021', 'anrede-1', 1, NULL, 'Hans', 'Beispiel', NULL, 'Lindenallee',
  '7', NULL, '12345', 'Beispielstadt', '0123 5555', NULL, NULL, 'hans.beispiel@example.org', NULL, 'D', NULL, NULL, NULL, 0),
  ('00000000-0000-4000-8000-000000002022', 'anrede-1', 1, NULL, 'Hans', 'Beispiel', NULL, 'Lindenallee', '7', NULL, '12345',
  'Beispielstadt', '0123 5555', NULL, NULL, 'hans.beispiel@example.org', NULL, 'D', NULL, NULL, NULL, 0));
CREATE TABLE IF NOT EXISTS PBPStrasse (Id VARCHAR2(36), Nr NUMBER(6), Schluessel VARCHAR2(10), Bezeichnung VARCHAR2(40),
  Zusatz VARCHAR2(40), Bauort_Key1 VARCHAR2(36)) AS SELECT * FROM (VALUES ('str-1', 1, 'S001', 'Lindenallee', NULL, 'bauort-1'),
  ('str-2', 2, 'S002', 'Muehlweg', NULL, 'bauort-1'));
CREATE TABLE IF NOT EXISTS PBSVorgangStrasse (Id VARCHAR2(36), Vorgang_Key1 VARCHAR2(36), Hnr CHAR(8), Strasse_Key1 VARCHAR2(36),
  Bauort_Key1 VARCHAR2(36), Ortsteil_Key1 VARCHAR2(36), OrderId NUMBER(4)) AS SELECT * FROM (VALUES
  ('vstr-1', '00000000-0000-4000-8000-000000002021', '7', 'str-1', 'bauort-1', 'ot-1', 1),
  ('vstr-2', '00000000-0000-4000-8000-000000002022', '7', 'str-1', 'bauort-1', 'ot-1', 1));
CREATE TABLE IF NOT EXISTS PBPOrtsteil (Id VARCHAR2(36), Nr NUMBER(4), Bezeichnung VARCHAR2(40), Bauort_Key1 VARCHAR2(36))
  AS SELECT * FROM (VALUES ('ot-1', 1, 'Altstadt', 'bauort-1'));
CREATE TABLE IF NOT EXISTS PBPGemarkung (Id VARCHAR2(36), Bezeichnung VARCHAR2(40), Nr VARCHAR2(10), Schluessel VARCHAR2(10))
  AS SELECT * FROM (VALUES ('gem-1', 'Beispielstadt Nord', '0101', 'G0101'), ('gem-2', 'Nachbarort', '0102', 'G0102'));
CREATE TABLE IF NOT EXISTS PBPGemarkungBauorte (Id VARCHAR2(36), BauortKey1 VARCHAR2(36))
  AS SELECT * FROM (VALUES ('gem-1', 'bauort-1'), ('gem-2', 'bauort-2'));
CREATE TABLE IF NOT EXISTS PBSVorgangKataster (Id VARCHAR2(36), Vorgang_Key1 VARCHAR2(36), Flur CHAR(10), Flurstueck CHAR(20),
  Hochwert VARCHAR2(20), Rechtswert VARCHAR2(20), Bauort_Key1 VARCHAR2(36), Gemarkung_Key1 VARCHAR2(36), OrderId NUMBER(4))
  AS SELECT * FROM (VALUES ('vkat-1', '00000000-0000-4000-8000-000000002021', '2', '45', NULL, NULL, 'bauort-1', 'gem-1', 1));
CREATE TABLE IF NOT EXISTS PBPKennziffernsteuerung (Id VARCHAR2(36), Verfahrensart_id VARCHAR2(36), Vorhaben_id VARCHAR2(36),
  Vorhabenmerkmal_id VARCHAR2(36), Verfahren VARCHAR2(30), Item VARCHAR2(40), Value VARCHAR2(36)) AS SELECT * FROM (VALUES
  ('kzs-1', 'va-1', NULL, NULL, 'ProBaug', 'ContentVerfahrensstand', 'vsg-1'),
  ('kzs-2', 'va-1', NULL, NULL, 'ProBaug', 'ContentBearbeitungsbogen', 'bb-1'));
-- The Bearbeitungsbogen of the Verfahrensart (ContentBearbeitungsbogen above): its sections, shown online where
-- PBPBearbeitungsbogenSectionOnl lets an office read them, their questions (the items of the Auswahlfeld in
-- PBPBearbeitungsbogenComboItems) and the answers of cases 21 and 22 (PBSVorgangBearbeitungsbogen, written by fn 8).
CREATE TABLE IF NOT EXISTS PBPBearbeitungsbogen (Id VARCHAR2(36), Caption VARCHAR2(60))
  AS SELECT * FROM (VALUES ('bb-1', 'Pruefung Bauantrag'));
CREATE TABLE IF NOT EXISTS PBPBearbeitungsbogenSection (Id VARCHAR2(36), Bearbeitungsbogen_Key1 VARCHAR2(36), OrderId NUMBER(4),
  Caption VARCHAR2(60), Info VARCHAR2(200), IsVisible NUMBER(1)) AS SELECT * FROM (VALUES
  ('bbs-1', 'bb-1', 1, 'Vorpruefung', 'Pruefung der Bauvorlagen', 1), ('bbs-2', 'bb-1', 2, 'Naturschutz', NULL, 1));
CREATE TABLE IF NOT EXISTS PBPBearbeitungsbogenSectionOnl (BearbeitungsbogenSection_Key1 VARCHAR2(36), Amt_id VARCHAR2(36),
  IsRead NUMBER(1), IsWrite NUMBER(1)) AS SELECT * FROM (VALUES ('bbs-1', 'amt-unb', 1, 0), ('bbs-2', 'amt-unb', 1, 1));
CREATE TABLE IF NOT EXISTS PBPBearbeitungsbogenQuestion (Id VARCHAR2(36), BearbeitungsbogenSection_Key1 VARCHAR2(36),
  OrderId NUMBER(4), Caption VARCHAR2(60), Info VARCHAR2(200), Type VARCHAR2(20), MaxValue NUMBER(12, 2), MinValue NUMBER(12, 2),
  IsPflichtfeld NUMBER(1), IsVisibleInSection NUMBER(1)) AS SELECT * FROM (VALUES
  ('bbq-1', 'bbs-1', 1, 'Bauvorlagen vollstaendig', NULL, 'JaNein', 0, 0, 1, 1),
  ('bbq-2', 'bbs-1', 2, 'Eingangspruefung am', NULL, 'Datum', 0, 0, 0, 1),
  ('bbq-3', 'bbs-2', 1, 'Schutzgebiet', 'Lage des Grundstuecks', 'Auswahlfeld', 0, 0, 1, 1),
  ('bbq-4', 'bbs-2', 2, 'Bemerkung', NULL, 'Text', 0, 0, 0, 1));
CREATE TABLE IF NOT EXISTS PBPBearbeitungsbogenComboItems (BearbeitungsbogenQuest_Key1 VARCHAR2(36), Value VARCHAR2(60))
  AS SELECT * FROM (VALUES ('bbq-3', 'kein Schutzgebiet'), ('bbq-3', 'Landschaftsschutzgebiet'), ('bbq-3', 'Naturschutzgebiet'));
CREATE TABLE IF NOT EXISTS PBSVorgangBearbeitungsbogen (Id VARCHAR2(36), LfdNr NUMBER(4), Value VARCHAR2(2000), ErfasstAm VARCHAR2(30),
  Vorgang_Key1 VARCHAR2(36), Zeile_Id VARCHAR2(36), Mandant_id VARCHAR2(36)) AS SELECT * FROM (VALUES
  ('vbb-1', 1, 'True', '12.03.2024 10:00:00', '00000000-0000-4000-8000-000000002021', 'bbq-1', 'mandant-1'),
  ('vbb-2', 1, '12.03.2024', '12.03.2024 10:00:00', '00000000-0000-4000-8000-000000002021', 'bbq-2', 'mandant-1'),
  ('vbb-3', 1, 'Landschaftsschutzgebiet', '12.03.2024 10:00:00', '00000000-0000-4000-8000-000000002021', 'bbq-3', 'mandant-1'),
  ('vbb-4', 1, 'False', '03.04.2024 09:00:00', '00000000-0000-4000-8000-000000002022', 'bbq-1', 'mandant-1'),
  ('vbb-5', 1, 'im Aussenbereich', '03.04.2024 09:00:00', '00000000-0000-4000-8000-000000002022', 'bbq-4', 'mandant-1'));
CREATE TABLE IF NOT EXISTS PBPAmt (Id VARCHAR2(36), Nr NUMBER(6), Kuerzel VARCHAR2(10), Bezeichnung VARCHAR2(60),
  Amtname VARCHAR2(60), Strasse VARCHAR2(40), Hausnummer VARCHAR2(8), Postleitzahl VARCHAR2(10), Ort VARCHAR2(40),
  Telefon VARCHAR2(20), Fax VARCHAR2(20), Email VARCHAR2(60)) AS SELECT * FROM (VALUES ('amt-unb', 100, 'UNB',
  'Landkreis Beispiel', 'Untere Naturschutzbehoerde', 'Schlossplatz', '2', '12345', 'Beispielstadt', '0123 4567', '0123 4568',
  'unb@example.org'));
CREATE TABLE IF NOT EXISTS PBPAmtXmlBenutzerIds (Id VARCHAR2(36), XmlBenutzerId NUMBER(10)) AS SELECT * FROM (VALUES ('amt-unb', 9000002));
CREATE TABLE IF NOT EXISTS PBPAmtBauort (Amt_Key1 VARCHAR2(36), Item_Key1 VARCHAR2(36), Bauort_Key1 VARCHAR2(36))
  AS SELECT * FROM (VALUES ('amt-unb', 'amt-unb', 'bauort-1'));
CREATE TABLE IF NOT EXISTS PBPErgebnisart (Id VARCHAR2(36), Kuerzel VARCHAR2(10), Bezeichnung VARCHAR2(40),
  Konzentrationswirkung NUMBER(1), IsOnline NUMBER(1)) AS SELECT * FROM (VALUES ('erg-zu', 'ZU', 'Zustimmung', 0, 1),
  ('erg-ab', 'AB', 'Ablehnung', 0, 1));
CREATE TABLE IF NOT EXISTS PBPBearbeitungsart (Id VARCHAR2(36), Bezeichnung VARCHAR2(40), Kuerzel VARCHAR2(10), Frist NUMBER(4))
  AS SELECT * FROM (VALUES ('ba-stn', 'Stellungnahme', 'STN', 30));
CREATE TABLE IF NOT EXISTS PBSVorgangUmlauf (Id VARCHAR2(36), Vorgang_Key1 VARCHAR2(36), Amt_Key1 VARCHAR2(36), Datum DATE,
  Bearbeitungsart_Key1 VARCHAR2(36), Frist DATE, Ergebnis_Key1 VARCHAR2(36), Zurueck VARCHAR2(30), Vermerk VARCHAR2(2000),
  Status VARCHAR2(20), Ausfertigung NUMBER(4), EmpfaengerType VARCHAR2(20), IsOnline NUMBER(1), IsRequired NUMBER(1),
  Mandant_id VARCHAR2(36), ExternAz VARCHAR2(50)) AS SELECT * FROM (VALUES ('umlauf-ng-1', '00000000-0000-4000-8000-000000002021',
  'amt-unb', DATE '2024-03-15', 'ba-stn', DATE '2024-04-15', NULL, NULL, NULL, 'beteiligt', 2, 'Amt', 1, 1, 'mandant-1', NULL),
  ('umlauf-ng-2', '00000000-0000-4000-8000-000000002022', 'amt-unb', DATE '2024-04-03', 'ba-stn', DATE '2024-05-03', NULL, NULL,
  NULL, 'beteiligt', 1, 'Amt', 1, 1, 'mandant-1', NULL), ('umlauf-ng-3', '00000000-0000-4000-8000-000000002021', 'amt-unb',
  DATE '2024-03-18', 'ba-stn', DATE '2024-04-18', 'erg-zu', '2024-04-02 00:00:00.0', 'keine Bedenken', 'zurueck', 3, 'Amt', 1, 1,
  'mandant-1', NULL), ('umlauf-ng-4', '00000000-0000-4000-8000-000000002022', 'amt-unb', DATE '2024-04-05', 'ba-stn',
  DATE '2024-05-06', NULL, NULL, NULL, 'beteiligt', 1, 'Amt', 1, 1, 'mandant-1', NULL));
-- Zurueck is written as text in two forms (the connector's DateFormat, the DMS handlers' dd-MM-yyyy HH:mm:ss.SSS),
-- which Oracle's date format reads into the DATE; DateText stands in for that.
CREATE TRIGGER IF NOT EXISTS PBSVorgangUmlauf_Zurueck BEFORE INSERT, UPDATE ON PBSVorgangUmlauf FOR EACH ROW
  CALL 'standin.jdbc.DateText';
CREATE TABLE IF NOT EXISTS PBSVorgangChronologie (Id VARCHAR2(36), Type VARCHAR2(30), Caption VARCHAR2(255), Datum VARCHAR2(30),
  Value VARCHAR2(30), Vorgang_Key1 VARCHAR2(36), Mandant_id VARCHAR2(36), IsHidden NUMBER(1), Uebergehen NUMBER(1),
  Sachbearbeiter_id VARCHAR2(36), Umlauf_key1 VARCHAR2(36)) AS SELECT * FROM (VALUES ('chr-ng-1', 'Sachbearbeitung',
  'Antrag eingegangen', '2024-03-11 10:00:00.000', '2024-03-11 10:00:00.000', '00000000-0000-4000-8000-000000002021',
  'mandant-1', 0, 0, 'sb-1', NULL), ('chr-ng-2', 'Umlauf', 'Beteiligung Naturschutz', '2024-03-15 09:00:00.000',
  '2024-03-15 09:00:00.000', '00000000-0000-4000-8000-000000002021', 'mandant-1', 0, 0, 'sb-1', 'umlauf-ng-1'));
-- Datum and Value as Zurueck above: the program writes them as dd.MM.yyyy text (witeChronologie).
CREATE TRIGGER IF NOT EXISTS PBSVorgangChronologie_Datum BEFORE INSERT, UPDATE ON PBSVorgangChronologie FOR EACH ROW
  CALL 'standin.jdbc.DateText';
CREATE TRIGGER IF NOT EXISTS PBSVorgangChronologie_Value BEFORE INSERT, UPDATE ON PBSVorgangChronologie FOR EACH ROW
  CALL 'standin.jdbc.DateText';
CREATE TABLE IF NOT EXISTS PBSVorgangUnterlage (Id VARCHAR2(36), Art VARCHAR2(30), Bezeichnung VARCHAR2(60), Info VARCHAR2(60),
  Soll NUMBER(4), Ist NUMBER(4), Fehlend NUMBER(4), Angefordert NUMBER(1), Zurueck NUMBER(1), AngefordertAm DATE,
  ZurueckAm DATE, FristAnzahl NUMBER(4), Fristart VARCHAR2(10), Zeile_id VARCHAR2(36), Frist DATE, Verzicht NUMBER(1),
  Vorgang_Key1 VARCHAR2(36), AnzahlZurueck NUMBER(4), Pflichtiger_id VARCHAR2(36), Notiz VARCHAR2(200), Eingegangen NUMBER(4),
  IsOk NUMBER(1), OrderId NUMBER(4)) AS SELECT * FROM (VALUES ('unterlage-ng-1', 'Antragsunterlage',
  'Lageplan', 'Massstab 1:500', 1, 0, 1, 1, 0, DATE '2024-03-12', NULL, 30, 'Tage', NULL, DATE '2024-04-11', 0,
  '00000000-0000-4000-8000-000000002021', 0, NULL, NULL, 0, 0, 1), ('bescheinigung-ng-1', 'Bescheinigung', 'Standsicherheitsnachweis',
  'geprueft', 1, 1, 0, 1, 0, DATE '2024-03-12', NULL, 0, NULL, NULL, NULL, 0, '00000000-0000-4000-8000-000000002021', 0, 'pfl-1',
  'vor Baubeginn', 1, 1, 2), ('bescheinigung-ng-2', 'Bescheinigung', 'Waermeschutznachweis', NULL, 1, 0, 1, 1, 0, DATE '2024-04-03',
  NULL, 0, NULL, NULL, NULL, 0, '00000000-0000-4000-8000-000000002022', 0, 'pfl-2', NULL, 0, 0, 1));
CREATE TABLE IF NOT EXISTS PBPUnterlagenPflichtiger (Id VARCHAR2(36), Bezeichnung VARCHAR2(60), Kuerzel VARCHAR2(10))
  AS SELECT * FROM (VALUES ('pfl-1', 'Pruefingenieur', 'PI'), ('pfl-2', 'Entwurfsverfasser', 'EV'));
CREATE TABLE IF NOT EXISTS PBSXmlHistory (Id VARCHAR2(36), Content VARCHAR2(4000), Datetime VARCHAR2(30), Mandant_id VARCHAR2(36),
  IsDone NUMBER(1));
CREATE TABLE IF NOT EXISTS PBSMediumBinaryData (Id VARCHAR2(36), Data BLOB, CreationTime TIMESTAMP, LastAccessTime TIMESTAMP,
  LastWriteTime TIMESTAMP) AS SELECT * FROM (VALUES ('bin-ng-1', X'416e7369636874205375656420766f6e20646572204c696e64656e616c6c6565', TIMESTAMP '2024-03-11 10:00:00',
  TIMESTAMP '2024-03-11 10:00:00', TIMESTAMP '2024-03-11 10:00:00'));
INSERT INTO PBSVorgangMedium (Id, Caption, Filename, Oberbegriff, IsPublic, Folder, CreationDate, Vorgang_Key1, Mandant_Id,
  BinaryData_id) SELECT * FROM (VALUES ('medium-ng-1', 'Ansicht Sued', 'Ansicht.txt', 'Bauvorlagen', 1, 10, '2024-03-11',
  '00000000-0000-4000-8000-000000002021', 'mandant-1', 'bin-ng-1'), ('medium-ng-2', 'Baubeschreibung', 'Baubeschreibung.txt',
  'Bauvorlagen', 1, 10, '2024-03-11', '00000000-0000-4000-8000-000000002021', 'mandant-1', NULL), ('medium-ng-3', 'Baugenehmigung 21/2024',
  'Baugenehmigung.pdf', 'Bescheid', 1, 13, '2024-05-02', '00000000-0000-4000-8000-000000002021', 'mandant-1', NULL), ('medium-ng-4',
  'Baugenehmigung 22/2024', 'Baugenehmigung.pdf', 'Bescheid', 1, 13, '2024-05-20', '00000000-0000-4000-8000-000000002022', 'mandant-1',
  NULL))
  WHERE NOT EXISTS (SELECT 1 FROM PBSVorgangMedium WHERE Id = 'medium-ng-1');
MERGE INTO PBPMedienordner (Id, Nr, Bezeichnung) KEY(Id) VALUES ('ordner-10', 10, 'Antragsunterlagen'),
  ('ordner-11', 11, 'nachgereichte Unterlagen'), ('ordner-12', 12, 'Stellungnahmen'), ('ordner-13', 13, 'Bescheide');
-- Fristen of the cases and their kinds; recurring inspections (Checkliste); fees with their bookings; the address
-- book by address group (Kontakte); the Baulast register (sheets 12 and 13, as ProBaulastNg reads it).
CREATE TABLE IF NOT EXISTS PBPFristart (Id VARCHAR2(36), Bezeichnung VARCHAR2(40), Tage NUMBER(4))
  AS SELECT * FROM (VALUES ('fa-1', 'Bearbeitungsfrist', 90), ('fa-2', 'Nachreichfrist', 30));
CREATE TABLE IF NOT EXISTS PBSVorgangFrist (Id VARCHAR2(36), Vorgang_Key1 VARCHAR2(36), Fristart_Key1 VARCHAR2(36),
  Bemerkung VARCHAR2(60), Beginn DATE, Ende DATE, Warnung DATE, Sachbearbeiter_id VARCHAR2(36), IsErledigt NUMBER(1))
  AS SELECT * FROM (VALUES ('frist-ng-1', '00000000-0000-4000-8000-000000002021', 'fa-1', 'Bearbeitung', DATE '2024-03-11',
  DATE '2024-06-09', DATE '2024-05-26', 'sb-1', 0), ('frist-ng-2', '00000000-0000-4000-8000-000000002022', 'fa-2',
  'Unterlagen nachreichen', DATE '2024-04-02', DATE '2024-05-02', DATE '2024-04-25', 'sb-1', 0), ('frist-ng-3',
  '00000000-0000-4000-8000-000000002023', 'fa-1', 'Bearbeitung', DATE '2024-05-06', DATE '2024-08-04', DATE '2024-07-21', 'sb-1', 0));
CREATE TABLE IF NOT EXISTS PBSVorgangPruefung (Id VARCHAR2(36), Vorgang_Key1 VARCHAR2(36), Bezeichnung VARCHAR2(60),
  Pruefung VARCHAR2(60), Datum DATE, Termin DATE, Jahre NUMBER(4), IsErforderlich NUMBER(1), Intervall NUMBER(4))
  AS SELECT * FROM (VALUES ('pruef-ng-1', '00000000-0000-4000-8000-000000002021', 'Brandschau', 'wiederkehrende Pruefung',
  DATE '2024-03-11', DATE '2025-03-11', 5, 1, 12), ('pruef-ng-2', '00000000-0000-4000-8000-000000002022', 'Feuerstaettenschau',
  'Abnahme', DATE '2024-04-02', DATE '2024-10-02', 1, 0, 6));
CREATE TABLE IF NOT EXISTS PBSVorgangGebuehr (Id VARCHAR2(36), Mandant_id VARCHAR2(36), Vorgang_Key1 VARCHAR2(36),
  DateCreated TIMESTAMP, Bezeichnung VARCHAR2(60), Datum DATE, Haushaltsstelle_id VARCHAR2(36), Summe NUMBER(10,2))
  AS SELECT * FROM (VALUES ('geb-ng-1', 'mandant-1', '00000000-0000-4000-8000-000000002021', TIMESTAMP '2024-05-02 10:00:00',
  'Baugenehmigungsgebuehr', DATE '2024-05-02', NULL, 380.00), ('geb-ng-2', 'mandant-1', '00000000-0000-4000-8000-000000002022',
  TIMESTAMP '2024-05-20 10:00:00', 'Gebuehr Gartenhuette', DATE '2024-05-20', NULL, 85.00));
CREATE TABLE IF NOT EXISTS PBSVorgangGebBuch (Id VARCHAR2(36), Haushaltsjahr NUMBER(4), DateCreated TIMESTAMP,
  BuchungsStatus VARCHAR2(20), BuchungsDatum TIMESTAMP, Summe NUMBER(10,2), FaelligkeitsDatum VARCHAR2(10))
  AS SELECT * FROM (VALUES ('geb-ng-1', 2024, TIMESTAMP '2024-05-02 10:00:00', 'Fertig', TIMESTAMP '2024-05-02 10:00:00', 380.00,
  '02.06.2024'), ('geb-ng-2', 2024, TIMESTAMP '2024-05-20 10:00:00', 'Fertig', TIMESTAMP '2024-05-20 10:00:00', 85.00, '20.06.2024'));
CREATE TABLE IF NOT EXISTS PBSVorgangGebBuchZeile (Id VARCHAR2(36), PBSVorgangGebBuch_Key1 VARCHAR2(36), DateCreated TIMESTAMP,
  Kassenzeichen VARCHAR2(20), Buchtext VARCHAR2(60), Summe NUMBER(10,2)) AS SELECT * FROM (VALUES ('bz-ng-1', 'geb-ng-1',
  TIMESTAMP '2024-05-02 10:00:00', 'KZ-2024-0021', 'Tarifstelle 2.4.1.1', 380.00), ('bz-ng-2', 'geb-ng-2',
  TIMESTAMP '2024-05-20 10:00:00', 'KZ-2024-0022', 'Tarifstelle 2.4.3', 85.00));
CREATE TABLE IF NOT EXISTS PBPAdressobergruppe (Id VARCHAR2(36), Nr NUMBER(4), Bezeichnung VARCHAR2(40))
  AS SELECT * FROM (VALUES ('aog-1', 1, 'Entwurfsverfasser'), ('aog-2', 2, 'Pruefingenieure'));
CREATE TABLE IF NOT EXISTS PBPAdresse (Id VARCHAR2(36), Adressobergruppe_Key1 VARCHAR2(36), Nr NUMBER(6), Anrede_Key1 VARCHAR2(36),
  Titel VARCHAR2(20), Zusatz1 VARCHAR2(40), Zusatz2 VARCHAR2(40), Nachname VARCHAR2(40), Vorname VARCHAR2(40), Strasse VARCHAR2(40),
  Hausnummer VARCHAR2(8), Postleitzahl VARCHAR2(10), Ort VARCHAR2(40), Telefon VARCHAR2(20), Fax VARCHAR2(20), EMail VARCHAR2(60),
  Mobil VARCHAR2(20), Laenderkennzeichen VARCHAR2(3)) AS SELECT * FROM (VALUES ('adr-1', 'aog-1', 1, 'anrede-1', NULL,
  'Architekturbuero', NULL, 'Bau', 'Bernd', 'Am Markt', '3', '12345', 'Beispielstadt', '0123 2222', '0123 2223', 'bau@example.org',
  '0170 1234', 'D'), ('adr-2', 'aog-1', 2, 'anrede-2', 'Dr.', NULL, NULL, 'Klein', 'Karla', 'Ringstrasse', '8', '12345',
  'Beispielstadt', '0123 3333', NULL, 'klein@example.org', NULL, 'D'), ('adr-3', 'aog-2', 1, 'anrede-1', 'Dipl.-Ing.', NULL, NULL,
  'Statik', 'Stefan', 'Hafenweg', '1', '12346', 'Nachbarort', '0123 4444', NULL, 'statik@example.org', NULL, 'D'));
CREATE TABLE IF NOT EXISTS PBPBaulastKennziffern (Id VARCHAR2(36), Bezeichnung VARCHAR2(100))
  AS SELECT * FROM (VALUES ('k-abstand', 'Abstandsflaechenbaulast'), ('k-grenz', 'Grenzbebauung'), ('k-zufahrt', 'Zufahrtsbaulast'));
CREATE TABLE IF NOT EXISTS PBSBaulastblatt (Id VARCHAR2(36), Grundbuchblattnr VARCHAR2(20), NrBestandsverz VARCHAR2(10),
  Vermerk VARCHAR2(200), IsClosed NUMBER(1), Blattnummer NUMBER(10), Praefix VARCHAR2(10), DateCreated DATE, DateClosed DATE)
  AS SELECT * FROM (VALUES ('bl-12', 'Nord 1234', '3', 'Baulastenblatt 12', 0, 12, 'BL', DATE '2019-03-14', NULL),
  ('bl-13', 'Nord 1240', '1', 'Baulastenblatt 13', 0, 13, 'BL', DATE '2021-06-01', NULL));
CREATE TABLE IF NOT EXISTS PBSBaulastblattKataster (Id VARCHAR2(36), PBSBaulastblatt_Key1 VARCHAR2(36), Bauort_Key1 VARCHAR2(36),
  Gemarkung_Key1 VARCHAR2(36), Flur VARCHAR2(4), Flurstueck VARCHAR2(10)) AS SELECT * FROM (VALUES
  ('blk-12-1', 'bl-12', 'bauort-1', 'gem-1', '2', '45'), ('blk-13-1', 'bl-13', 'bauort-1', 'gem-1', '2', '46'));
CREATE TABLE IF NOT EXISTS PBSBaulastblattSerie (Id VARCHAR2(36)) AS SELECT * FROM (VALUES ('se-7'), ('se-8'));
CREATE TABLE IF NOT EXISTS PBSBaulastblattSerieBLLage (PBSBaulastblattKataster_Key1 VARCHAR2(36), PBSBaulastblattSerie_Key1 VARCHAR2(36))
  AS SELECT * FROM (VALUES ('blk-12-1', 'se-7'), ('blk-13-1', 'se-8'));
CREATE TABLE IF NOT EXISTS PBSBaulastblattSerieTatbestand (Id VARCHAR2(36), PBSBaulastblattSerie_Key1 VARCHAR2(36), Nr NUMBER(4),
  Kennziffer1_id VARCHAR2(36), Kennziffer2_id VARCHAR2(36), Kennziffer3_id VARCHAR2(36), Kennziffer4_id VARCHAR2(36),
  Vermerk VARCHAR2(200)) AS SELECT * FROM (VALUES ('tb-7-1', 'se-7', 1, 'k-abstand', 'k-grenz', NULL, NULL,
  'Abstandsflaeche zugunsten Flurstueck 46'), ('tb-8-1', 'se-8', 1, 'k-zufahrt', NULL, NULL, NULL, 'Zufahrt ueber Flurstueck 45'));
CREATE TABLE IF NOT EXISTS PBSBaulastblattStrasse (PBSBaulastblatt_Key1 VARCHAR2(36), Mandant_id VARCHAR2(36), Bauort_Key1 VARCHAR2(36),
  Ortsteil_Key1 VARCHAR2(36), Strasse_Key1 VARCHAR2(36), HNr VARCHAR2(10)) AS SELECT * FROM (VALUES
  ('bl-12', 'mandant-1', 'bauort-1', 'ot-1', 'str-1', '7'), ('bl-13', 'mandant-1', 'bauort-1', 'ot-1', 'str-2', '4'));
-- VORGDAT of the older version, whose ZDA date (column 10, yyyy.MM.dd) archivAz sends with the case (columns 4
-- to 9 are not read), for the cases 2024 / NORD / 17 and 18.
CREATE TABLE IF NOT EXISTS VORGDAT (JAHR NUMBER(4), OG CHAR(4), AZ NUMBER(15), FELD4 CHAR(10), FELD5 CHAR(10), FELD6 CHAR(10),
  FELD7 CHAR(10), FELD8 CHAR(10), FELD9 CHAR(10), FELD10 CHAR(10)) AS SELECT * FROM (VALUES
  (2024, 'NORD', 17, ' ', ' ', ' ', ' ', ' ', ' ', '2034.12.31'), (2024, 'NORD', 18, ' ', ' ', ' ', ' ', ' ', ' ', '2035.06.30'));
