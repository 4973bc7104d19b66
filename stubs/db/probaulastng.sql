-- Stand-in for the database of the building-authority application, net version (ProBaug tables PBS*/PBP* with
-- its Baulast register), as far as the ProBaulastNg connector reads and writes it, for H2 in Oracle mode, run at
-- each connect (INIT of the Verfahren's DB_CONNECTION_URL). Only the tables and columns the connector touches.
-- Keys are GUID strings; dates the connector writes as dd.MM.yyyy text are kept as that text (PBSXmlHistory's
-- Datetime, compared as dates, below). The connector names columns Value, which H2 otherwise reads as a keyword.
SET NON_KEYWORDS VALUE;
CREATE TABLE IF NOT EXISTS PBPBauort (Id VARCHAR2(36) PRIMARY KEY, Nr NUMBER(4), Bezeichnung VARCHAR2(50));
MERGE INTO PBPBauort KEY (Id) VALUES ('b-nordstadt', 1, 'Nordstadt'), ('b-suedheim', 2, 'Suedheim');
-- rights of the internet users (by XMLService user id) on Bauorte
CREATE TABLE IF NOT EXISTS PBSXmlBenutzerBerecht (Id VARCHAR2(36) PRIMARY KEY, BenutzerID NUMBER(10));
CREATE TABLE IF NOT EXISTS PBSXmlBenutzerBerechtBauort (PBSXmlBenutzerBerecht_Key1 VARCHAR2(36), BauortId VARCHAR2(36));
-- Gemarkungen with their Bauorte
CREATE TABLE IF NOT EXISTS PBPGemarkung (Id VARCHAR2(36) PRIMARY KEY, Nr NUMBER(6), Schluessel VARCHAR2(10),
  Schluessel2 VARCHAR2(10), Bezeichnung VARCHAR2(50));
CREATE TABLE IF NOT EXISTS PBPGemarkungBauorte (Id VARCHAR2(36), BauortKey1 VARCHAR2(36), PRIMARY KEY (Id, BauortKey1));
MERGE INTO PBPGemarkung KEY (Id) VALUES ('g-0101', 101, '0101', '0101', 'Nordstadt-Mitte'),
  ('g-0102', 102, '0102', '0102', 'Nordfeld'), ('g-0201', 201, '0201', '0201', 'Suedheim');
MERGE INTO PBPGemarkungBauorte KEY (Id, BauortKey1) VALUES ('g-0101', 'b-nordstadt'), ('g-0102', 'b-nordstadt'),
  ('g-0201', 'b-suedheim');
-- Ortsteile, Strassen, names of the Baulast Kennziffern
CREATE TABLE IF NOT EXISTS PBPOrtsteil (Id VARCHAR2(36) PRIMARY KEY, Nr NUMBER(4), Bezeichnung VARCHAR2(50));
CREATE TABLE IF NOT EXISTS PBPStrasse (Id VARCHAR2(36) PRIMARY KEY, Nr NUMBER(6), Bauort_Key1 VARCHAR2(36),
  Bezeichnung VARCHAR2(50));
CREATE TABLE IF NOT EXISTS PBPBaulastKennziffern (Id VARCHAR2(36) PRIMARY KEY, Bezeichnung VARCHAR2(100));
MERGE INTO PBPOrtsteil KEY (Id) VALUES ('o-altstadt', 1, 'Altstadt');
MERGE INTO PBPStrasse KEY (Id) VALUES ('s-rathausplatz', 1, 'b-nordstadt', 'Rathausplatz'),
  ('s-muehlenweg', 2, 'b-nordstadt', 'Muehlenweg');
MERGE INTO PBPBaulastKennziffern KEY (Id) VALUES ('k-abstand', 'Abstandsflaechenbaulast'), ('k-grenz', 'Grenzbebauung');
-- Baulast register: sheets (PBSBaulastblatt) with their parcels, series on a parcel, the facts (Tatbestand) of a
-- series, streets and media of a sheet
CREATE TABLE IF NOT EXISTS PBSBaulastblatt (Id VARCHAR2(36) PRIMARY KEY, Grundbuchblattnr VARCHAR2(20),
  NrBestandsverz VARCHAR2(10), Vermerk VARCHAR2(200), IsClosed NUMBER(1), Blattnummer NUMBER(10), Praefix VARCHAR2(10),
  DateCreated DATE, DateClosed DATE);
CREATE TABLE IF NOT EXISTS PBSBaulastblattKataster (Id VARCHAR2(36) PRIMARY KEY, PBSBaulastblatt_Key1 VARCHAR2(36),
  Bauort_Key1 VARCHAR2(36), Gemarkung_Key1 VARCHAR2(36), Flur VARCHAR2(4), Flurstueck VARCHAR2(10));
CREATE TABLE IF NOT EXISTS PBSBaulastblattSerie (Id VARCHAR2(36) PRIMARY KEY);
CREATE TABLE IF NOT EXISTS PBSBaulastblattSerieBLLage (PBSBaulastblattKataster_Key1 VARCHAR2(36),
  PBSBaulastblattSerie_Key1 VARCHAR2(36), PRIMARY KEY (PBSBaulastblattKataster_Key1, PBSBaulastblattSerie_Key1));
CREATE TABLE IF NOT EXISTS PBSBaulastblattSerieTatbestand (Id VARCHAR2(36) PRIMARY KEY,
  PBSBaulastblattSerie_Key1 VARCHAR2(36), Nr NUMBER(4), Kennziffer1_id VARCHAR2(36), Kennziffer2_id VARCHAR2(36),
  Kennziffer3_id VARCHAR2(36), Kennziffer4_id VARCHAR2(36), Vermerk VARCHAR2(200));
CREATE TABLE IF NOT EXISTS PBSBaulastblattStrasse (PBSBaulastblatt_Key1 VARCHAR2(36), Mandant_id VARCHAR2(36),
  Bauort_Key1 VARCHAR2(36), Ortsteil_Key1 VARCHAR2(36), Strasse_Key1 VARCHAR2(36), HNr VARCHAR2(10));
CREATE TABLE IF NOT EXISTS PBSBaulastblattMedium (Id VARCHAR2(36) PRIMARY KEY, Mandant_id VARCHAR2(36),
  PBSBaulastblatt_Key1 VARCHAR2(36), Serie_id VARCHAR2(36), IsDeleted NUMBER(1));
MERGE INTO PBSBaulastblatt KEY (Id) VALUES ('bl-12', 'Nord 1234', '3', 'Baulastenblatt 12', 0, 12, 'BL',
  DATE '2019-03-14', NULL);
MERGE INTO PBSBaulastblattKataster KEY (Id) VALUES ('blk-12-1', 'bl-12', 'b-nordstadt', 'g-0101', '2', '17'),
  ('blk-12-2', 'bl-12', 'b-nordstadt', 'g-0101', '2', '19');
MERGE INTO PBSBaulastblattSerie KEY (Id) VALUES ('se-7');
MERGE INTO PBSBaulastblattSerieBLLage KEY (PBSBaulastblattKataster_Key1, PBSBaulastblattSerie_Key1)
  VALUES ('blk-12-1', 'se-7'), ('blk-12-2', 'se-7');
MERGE INTO PBSBaulastblattSerieTatbestand KEY (Id) VALUES ('tb-7-1', 'se-7', 1, NULL, 'k-abstand', 'k-grenz', NULL,
  'Abstandsflaeche zugunsten Flurstueck 18');
DELETE FROM PBSBaulastblattStrasse;
INSERT INTO PBSBaulastblattStrasse VALUES ('bl-12', 'm-kreis-nord', 'b-nordstadt', 'o-altstadt', 's-muehlenweg', '4');
MERGE INTO PBSBaulastblattMedium KEY (Id) VALUES ('med-1', 'm-kreis-nord', 'bl-12', 'se-7', 0);
-- keys of the procedure settings: Sachgebiet, Obergruppe, Verfahrensart, Vorhaben, Merkmal, staff, file locations,
-- salutations, validity of the Kennziffern, the Verfahrensstand group per Verfahrensart (Kennziffernsteuerung)
-- with its lines and their special functions (17 received, 11 Baulast found, 12 none found, 5 filed)
CREATE TABLE IF NOT EXISTS PBPSachgebiet (Id VARCHAR2(36) PRIMARY KEY, Nr NUMBER(4), Bezeichnung VARCHAR2(50));
CREATE TABLE IF NOT EXISTS PBPObergruppe (Id VARCHAR2(36) PRIMARY KEY, Kuerzel VARCHAR2(10));
CREATE TABLE IF NOT EXISTS PBPVerfahrensart (Id VARCHAR2(36) PRIMARY KEY, Nr NUMBER(4), Verfahren VARCHAR2(30),
  Bezeichnung VARCHAR2(50), Kennzifferngueltigkeit_id VARCHAR2(36));
CREATE TABLE IF NOT EXISTS PBPVorhaben (Id VARCHAR2(36) PRIMARY KEY, Nr NUMBER(4), Verfahren VARCHAR2(30),
  Bezeichnung VARCHAR2(50), Kennzifferngueltigkeit_id VARCHAR2(36));
CREATE TABLE IF NOT EXISTS PBPVorhabenmerkmal (Id VARCHAR2(36) PRIMARY KEY, Nr NUMBER(4), Verfahrensart_id VARCHAR2(36),
  Vorhaben_id VARCHAR2(36), Bezeichnung VARCHAR2(50), Kennzifferngueltigkeit_id VARCHAR2(36));
CREATE TABLE IF NOT EXISTS GLRSystemUser (Id VARCHAR2(36) PRIMARY KEY, login VARCHAR2(20), Titel VARCHAR2(30),
  Anrede VARCHAR2(30), Nachname VARCHAR2(50), Vorname VARCHAR2(50), Zimmer VARCHAR2(10), Tel VARCHAR2(30), Fax VARCHAR2(30),
  Anschrift VARCHAR2(50), Plz VARCHAR2(10), Ort VARCHAR2(50), Mail VARCHAR2(100));
CREATE TABLE IF NOT EXISTS PBPAktenstandort (Id VARCHAR2(36) PRIMARY KEY, Kuerzel VARCHAR2(10), Bezeichnung VARCHAR2(50),
  Verfahren VARCHAR2(30));
CREATE TABLE IF NOT EXISTS GLAAnrede (Id VARCHAR2(36) PRIMARY KEY, Nr NUMBER(4), Bezeichnung VARCHAR2(30),
  BezeichnungAlternativ VARCHAR2(30),
  Textv VARCHAR2(100), Art NUMBER(1));
CREATE TABLE IF NOT EXISTS PBPKennzifferngueltigkeit (Id VARCHAR2(36) PRIMARY KEY, DatumVon VARCHAR2(10),
  DatumBis VARCHAR2(10), Verfahren VARCHAR2(30));
CREATE TABLE IF NOT EXISTS PBPKennziffernsteuerung (Id VARCHAR2(36) PRIMARY KEY, Verfahrensart_id VARCHAR2(36),
  Vorhaben_id VARCHAR2(36), Vorhabenmerkmal_id VARCHAR2(36), Verfahren VARCHAR2(30), Item VARCHAR2(50),
  Value VARCHAR2(36));
CREATE TABLE IF NOT EXISTS PBPVerfahrensstand (Id VARCHAR2(36) PRIMARY KEY, Verfahren VARCHAR2(30));
CREATE TABLE IF NOT EXISTS PBPVerfahrensstandSection (Id VARCHAR2(36) PRIMARY KEY, Verfahrensstand_Key1 VARCHAR2(36));
CREATE TABLE IF NOT EXISTS PBPVerfahrensstandQuestionaire (Id VARCHAR2(36) PRIMARY KEY,
  VerfahrensstandSection_Key1 VARCHAR2(36), Caption VARCHAR2(50));
CREATE TABLE IF NOT EXISTS PBPVerfahrensstandSonderFkt (VerfahrensstandQuest_Key1 VARCHAR2(36), Value NUMBER(4));
MERGE INTO PBPSachgebiet KEY (Id) VALUES ('sg-5', 5, 'Baulasten');
MERGE INTO PBPObergruppe KEY (Id) VALUES ('og-inet', 'INET');
MERGE INTO PBPVerfahrensart KEY (Id) VALUES ('va-50', 50, 'ProBaug', 'Baulastenauskunft', 'kg-1');
MERGE INTO PBPVorhaben KEY (Id) VALUES ('vh-1', 1, 'ProBaug', 'Auskunft aus dem Baulastenverzeichnis', 'kg-1');
MERGE INTO PBPVorhabenmerkmal KEY (Id) VALUES ('vm-0', 0, 'va-50', 'vh-1', 'ohne', 'kg-1');
MERGE INTO GLRSystemUser KEY (Id) VALUES ('u-sb1', 'SB1', NULL, 'Frau', 'Berger', 'Anna', '114', '0123 4567', NULL,
  'Kreishaus, Rathausplatz 1', '12345', 'Nordstadt', 'bauaufsicht@example.org');
MERGE INTO PBPAktenstandort KEY (Id) VALUES ('as-a1', 'A1', 'Archiv', 'ProBaug');
MERGE INTO GLAAnrede KEY (Id) VALUES ('a-herr', 1, 'Herr', NULL, 'Sehr geehrter Herr', 1), ('a-frau', 2, 'Frau', NULL,
  'Sehr geehrte Frau', 1), ('a-firma', 3, 'Firma', NULL, 'Sehr geehrte Damen und Herren', 2);
MERGE INTO PBPKennzifferngueltigkeit KEY (Id) VALUES ('kg-1', '01.01.2000', NULL, 'ProBaug');
MERGE INTO PBPKennziffernsteuerung KEY (Id) VALUES ('ks-1', 'va-50', NULL, NULL, 'ProBaug', 'ContentVerfahrensstand',
  'vs-3');
MERGE INTO PBPVerfahrensstand KEY (Id) VALUES ('vs-3', 'ProBaug');
MERGE INTO PBPVerfahrensstandSection KEY (Id) VALUES ('vss-3', 'vs-3');
MERGE INTO PBPVerfahrensstandQuestionaire KEY (Id) VALUES ('vq-10', 'vss-3', 'Eingang'), ('vq-20', 'vss-3', 'Auskunft'),
  ('vq-21', 'vss-3', 'Negativauskunft'), ('vq-30', 'vss-3', 'Vermerk'), ('vq-90', 'vss-3', 'zu den Akten');
DELETE FROM PBPVerfahrensstandSonderFkt;
INSERT INTO PBPVerfahrensstandSonderFkt VALUES ('vq-10', 17), ('vq-20', 11), ('vq-21', 12), ('vq-90', 5);
-- Vorgaenge (cases) with applicant, parcel, street, chronology and procedure states; PBSXmlHistory notes each
-- request of an internet user (the Vorgang id at position 50 of Content)
CREATE TABLE IF NOT EXISTS PBSVorgang (Id VARCHAR2(36) PRIMARY KEY, Verfahren VARCHAR2(30), Jahr NUMBER(4),
  Aktenzeichen NUMBER(15), Caption VARCHAR2(255), ZusatzZeile1 VARCHAR2(50), ZusatzZeile2 VARCHAR2(50),
  ZusatzZeile3 VARCHAR2(50), Eingangsdatum VARCHAR2(10), Antragsdatum VARCHAR2(10), AnzahlAusfertigungen NUMBER(4),
  CreationDate VARCHAR2(10), LastChangeDate VARCHAR2(10), Abgeschlossen NUMBER(1), AbgeschlossenAm VARCHAR2(10),
  IsVorpruefungAbgeschlossen NUMBER(1), IsAntragVollstaendig NUMBER(1), IsVertraulich NUMBER(1),
  Mandant_id VARCHAR2(36), Obergruppe_id VARCHAR2(36), Kennzifferngueltigkeit_id VARCHAR2(36),
  Sachgebiet_id VARCHAR2(36), Verfahrensart_id VARCHAR2(36), Vorhaben_id VARCHAR2(36), Vorhabenmerkmal_id VARCHAR2(36),
  Bauort_Key1 VARCHAR2(36), Sachbearbeiter_id VARCHAR2(36), Aktenstandort_Key1 VARCHAR2(36),
  IsBescheinigungenKomplett NUMBER(1), IsBearbeitungsbogenKomplett NUMBER(1));
CREATE TABLE IF NOT EXISTS PBSVorgangAntragsteller (Id VARCHAR2(36) PRIMARY KEY, Gesperrt NUMBER(1),
  VeroeffentlichungEinverstanden NUMBER(1), IsEmpfangsbevollmaechtigt NUMBER(1), IstPostfach NUMBER(1),
  IstUngueltig NUMBER(1), Firma VARCHAR2(50), Vorname VARCHAR2(50), Nachname VARCHAR2(50), Strasse VARCHAR2(50),
  Hausnummer VARCHAR2(10), Postleitzahl VARCHAR2(10), Ort VARCHAR2(50), Telefon VARCHAR2(50), Email VARCHAR2(100),
  Vorgang_Key1 VARCHAR2(36), Mandant_id VARCHAR2(36), Anrede_key1 VARCHAR2(36), Zeichen VARCHAR2(30),
  IsKostentraeger NUMBER(1), Titel VARCHAR2(30), HausnummerBis VARCHAR2(10), Fax VARCHAR2(50), Mobil VARCHAR2(50),
  Laenderkennzeichen VARCHAR2(10), Titel2 VARCHAR2(30), Vorname2 VARCHAR2(50), Nachname2 VARCHAR2(50));
CREATE TABLE IF NOT EXISTS PBSVorgangKataster (Id VARCHAR2(36) PRIMARY KEY, Flur VARCHAR2(4), Flurstueck VARCHAR2(10),
  OrderId NUMBER(4), Vorgang_Key1 VARCHAR2(36), Bauort_Key1 VARCHAR2(36), Gemarkung_Key1 VARCHAR2(36),
  Mandant_id VARCHAR2(36), Hochwert VARCHAR2(20), Rechtswert VARCHAR2(20));
CREATE TABLE IF NOT EXISTS PBSVorgangStrasse (Id VARCHAR2(36) PRIMARY KEY, HNr VARCHAR2(10), OrderId NUMBER(4),
  Vorgang_Key1 VARCHAR2(36), Bauort_Key1 VARCHAR2(36), Ortsteil_Key1 VARCHAR2(36), Strasse_Key1 VARCHAR2(36),
  Mandant_id VARCHAR2(36));
CREATE TABLE IF NOT EXISTS PBSVorgangChronologie (Id VARCHAR2(36) PRIMARY KEY, Type VARCHAR2(30), Caption VARCHAR2(255),
  Datum VARCHAR2(10), Value VARCHAR2(255), Vorgang_Key1 VARCHAR2(36), Mandant_id VARCHAR2(36), Uebergehen NUMBER(1),
  IsHidden NUMBER(1));
CREATE TABLE IF NOT EXISTS PBSVorgangVerfahrensstand (Id VARCHAR2(36) PRIMARY KEY, Value VARCHAR2(255),
  Value2 VARCHAR2(255), Value3 VARCHAR2(255), Value4 VARCHAR2(255),
  IgnoreUmlauf BOOLEAN, IgnoreBescheinigungen BOOLEAN, ErfasstAm TIMESTAMP, Vorgang_Key1 VARCHAR2(36),
  Zeile_id VARCHAR2(36), Mandant_id VARCHAR2(36), Uebergehen BOOLEAN, Uebergehen2 BOOLEAN, Uebergehen3 BOOLEAN,
  Uebergehen4 BOOLEAN);
-- Datetime is an Oracle DATE that the connector writes and compares as dd.MM.yyyy literals (converted by the
-- NLS date format). H2 parses no such date literal, so the column is an ENUM of the days 01.01.2000 to
-- 31.12.2039 as dd.MM.yyyy, in date order: H2 turns the literals into its values and compares them as dates.
EXECUTE IMMEDIATE CASE WHEN EXISTS (SELECT 1 FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_NAME = 'PBSXMLHISTORY') THEN 'COMMIT'
  ELSE 'CREATE TABLE PBSXmlHistory (Id VARCHAR2(36) PRIMARY KEY, Content VARCHAR2(4000), Datetime ENUM('
  || (SELECT LISTAGG('''' || FORMATDATETIME(DATEADD(DAY, X, DATE '2000-01-01'), 'dd.MM.yyyy') || '''', ',')
  WITHIN GROUP (ORDER BY X) FROM SYSTEM_RANGE(0, DATEDIFF(DAY, DATE '2000-01-01', DATE '2039-12-31')))
  || '), Mandant_id VARCHAR2(36), IsDone NUMBER(1))' END;
-- fees: budget items, Kassenzeichen per item and year (Vergabe: KeineBuchung = free), fee kinds per item, tariff
-- items with their lines; the fee of a Vorgang with its tariff line and value, its booking (PBSVorgangGebBuch*) with
-- line, cash entry, value and payer
CREATE TABLE IF NOT EXISTS PBPGebuehrenHaushaltsstelle (Id VARCHAR2(36) PRIMARY KEY, Schluessel VARCHAR2(20));
CREATE TABLE IF NOT EXISTS PBPGebuehrenKassenzeichen (Id VARCHAR2(36) PRIMARY KEY, Haushaltsstelle_id VARCHAR2(36),
  HaushaltsJahr NUMBER(4), Kzeichen VARCHAR2(20), Mandant_id VARCHAR2(36), Vergabe VARCHAR2(30), PosNr NUMBER(6));
CREATE TABLE IF NOT EXISTS PBPGebuehrenArt (Id VARCHAR2(36) PRIMARY KEY, Nr NUMBER(4), Bezeichnung VARCHAR2(50));
CREATE TABLE IF NOT EXISTS PBPGebHstGebart (Gebuehrenart_Key1 VARCHAR2(36), Haushaltsstelle_Key1 VARCHAR2(36));
CREATE TABLE IF NOT EXISTS PBPGebuehrenartNkf (Haushaltsstelle_id VARCHAR2(36), Gebuehrenart_id VARCHAR2(36),
  Mandant_id VARCHAR2(36), GebNKFStufe3_id VARCHAR2(36), GebNKFStufe4_id VARCHAR2(36), GebNKFStufe5_id VARCHAR2(36));
CREATE TABLE IF NOT EXISTS PBPTarifstelle (Id VARCHAR2(36) PRIMARY KEY, Tag VARCHAR2(20));
CREATE TABLE IF NOT EXISTS PBPTarifstelleZeile (Id VARCHAR2(36) PRIMARY KEY, Tarifstelle_Key1 VARCHAR2(36));
MERGE INTO PBPGebuehrenHaushaltsstelle KEY (Id) VALUES ('hh-1', '1.6100.1000');
INSERT INTO PBPGebuehrenKassenzeichen SELECT 'kz-' || K, 'hh-1', EXTRACT(YEAR FROM CURRENT_DATE), '5.0002.000' || K,
  'm-kreis-nord', 'KeineBuchung', K FROM (VALUES (1), (2), (3), (4), (5)) V(K)
  WHERE NOT EXISTS (SELECT 1 FROM PBPGebuehrenKassenzeichen WHERE Id = 'kz-' || K);
MERGE INTO PBPGebuehrenArt KEY (Id) VALUES ('ga-3', 3, 'Verwaltungsgebuehr');
DELETE FROM PBPGebHstGebart;
INSERT INTO PBPGebHstGebart VALUES ('ga-3', 'hh-1');
MERGE INTO PBPTarifstelle KEY (Id) VALUES ('ts-1', 'T 1.1');
MERGE INTO PBPTarifstelleZeile KEY (Id) VALUES ('tsz-1', 'ts-1');
CREATE TABLE IF NOT EXISTS PBSVorgangGebuehr (Id VARCHAR2(36) PRIMARY KEY, Mandant_id VARCHAR2(36),
  Vorgang_Key1 VARCHAR2(36), DateCreated TIMESTAMP, Bezeichnung VARCHAR2(255), Datum TIMESTAMP,
  Haushaltsstelle_id VARCHAR2(36), Summe NUMBER(10,2), GesamtSumme NUMBER(10,2), Auslagen NUMBER(10,2),
  MehrwertSteuer NUMBER(10,2), SummeNichtGerundet NUMBER(10,2), GebuehrenStatus VARCHAR2(20),
  IsSollstellungsKorrektur NUMBER(1));
CREATE TABLE IF NOT EXISTS PBSVorgangGebuehrTarifst (Id VARCHAR2(36) PRIMARY KEY, PBSVorgangGebuehr_Key1 VARCHAR2(36),
  Tarifstelle_id VARCHAR2(36), OrderId NUMBER(4));
CREATE TABLE IF NOT EXISTS PBSVorgangGebuehrTarifstValue (Id VARCHAR2(36) PRIMARY KEY,
  PBSVorgangGebuehrTarifst_Key1 VARCHAR2(36), TarifstelleZeile_id VARCHAR2(36), Value VARCHAR2(50),
  DatenTyp VARCHAR2(20));
CREATE TABLE IF NOT EXISTS PBSVorgangGebBuch (Id VARCHAR2(36) PRIMARY KEY, Haushaltsjahr NUMBER(4), DateCreated TIMESTAMP,
  BuchungsStatus VARCHAR2(20), BuchungsDatum TIMESTAMP, Summe NUMBER(10,2), IsVerloren BOOLEAN, IsZurKasse BOOLEAN,
  IsZurKasseMoeglich BOOLEAN, IsStorniert BOOLEAN, FaelligkeitsDatum VARCHAR2(10));
CREATE TABLE IF NOT EXISTS PBSVorgangGebBuchZeile (Id VARCHAR2(36) PRIMARY KEY, PBSVorgangGebBuch_Key1 VARCHAR2(36),
  DateCreated TIMESTAMP, PBPGebuehrenHaushaltsstelle_K2 VARCHAR2(36), Kassenzeichen VARCHAR2(20),
  Buchtext VARCHAR2(255), Summe NUMBER(10,2));
CREATE TABLE IF NOT EXISTS PBSVorgangGebBuchKas (Id VARCHAR2(36) PRIMARY KEY, PBSVorgangGebBuch_Key1 VARCHAR2(36),
  DateCreated TIMESTAMP, Haushaltsstelle_Key1 VARCHAR2(36), PBPGebuehrenKassenzeichen_Key1 VARCHAR2(36),
  IsEingabeMoeglich BOOLEAN, IsPending BOOLEAN);
CREATE TABLE IF NOT EXISTS PBSVorgangGebBuchZeileValue (Id VARCHAR2(36) PRIMARY KEY, DateCreated TIMESTAMP,
  PBSVorgangGebBuchZeile_K2 VARCHAR2(36), PBPGebuehrenArt_Key1 VARCHAR2(36), Value NUMBER(10,2), Aktion VARCHAR2(20),
  IsEingabeMoeglich BOOLEAN, PBPGebNKFStufe3_Key1 VARCHAR2(36), PBPGebNKFStufe4_Key1 VARCHAR2(36),
  PBPGebNKFStufe5_Key1 VARCHAR2(36));
CREATE TABLE IF NOT EXISTS PBSVorgangGebBuchZahlungspf (Id VARCHAR2(36) PRIMARY KEY, PBSVorgangGebBuch_Key1 VARCHAR2(36),
  Anrede_key1 VARCHAR2(36), EMail VARCHAR2(100), Firma VARCHAR2(50), Hausnummer VARCHAR2(10), Mobil VARCHAR2(50),
  Nachname VARCHAR2(50), Ort VARCHAR2(50), Postleitzahl VARCHAR2(10), Strasse VARCHAR2(50), Telefon VARCHAR2(50),
  Vorname VARCHAR2(50), Web VARCHAR2(100), IstPostfach BOOLEAN);
-- media of the Vorgaenge (files in MediaPath/<year>/<Vorgang>/<medium>/), media folders
CREATE TABLE IF NOT EXISTS PBSVorgangMedium (Id VARCHAR2(36) PRIMARY KEY, Caption VARCHAR2(255), Filename VARCHAR2(255),
  Oberbegriff VARCHAR2(255), IsPublic NUMBER(1), IsPublicInGroup NUMBER(1), IsSigned NUMBER(1), IsMainImage NUMBER(1),
  IsVisibleInStartform NUMBER(1), IsDeleted NUMBER(1), Folder NUMBER(10), CreationDate TIMESTAMP,
  PublishedDate TIMESTAMP, ChangeDate TIMESTAMP, InGrundmenue NUMBER(1), IsExternChanged NUMBER(1),
  IsDispatched NUMBER(1), Vorgang_Key1 VARCHAR2(36), Mandant_id VARCHAR2(36), DocumentId VARCHAR2(100),
  BinaryData_id VARCHAR2(36));
CREATE TABLE IF NOT EXISTS PBPMedienordner (Id VARCHAR2(36) PRIMARY KEY, Nr NUMBER(10), Bezeichnung VARCHAR2(50));
MERGE INTO PBPMedienordner KEY (Id) VALUES ('mo-20', 20, 'Baulastenauskuenfte');
