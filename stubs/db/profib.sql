-- Stand-in for the ProFib database (information items with their users and files, next to the
-- building application's code lists and search tables) as far as the ProFib connector reads and
-- writes it, for H2 in Oracle mode; the Verfahren row's DB_CONNECTION_URL runs it when it connects
-- (INIT), in H2 (data/profib). Text fields of INETINFO keep a blank for an empty value, as the
-- connector reads them without a null check (Oracle mode would store NULL). Dates are text yyyy.MM.dd.
-- Informationen: Datum, Bauort, Gemarkung, Flur, Flurstueck, Strasse, Hausnummer, Schlagwort, Amt,
-- Bezeichnung, Information, Anrede, Titel, Nachname, Vorname, Firma 1/2, Strasse, PLZ, Ort,
-- Bundesland, Land, Telefon privat/geschaeftlich, Mobil, Fax, Mail, Webseite, Postfach, Postfach-PLZ,
-- Postfach-Ort, Ortsteil, Uhrzeit
CREATE TABLE IF NOT EXISTS INETINFO (FELD1 INTEGER PRIMARY KEY, FELD2 VARCHAR2(10) DEFAULT ' ' DEFAULT ON NULL,
  FELD3 NUMBER(5), FELD4 NUMBER(5), FELD5 VARCHAR2(10) DEFAULT ' ' DEFAULT ON NULL,
  FELD6 VARCHAR2(10) DEFAULT ' ' DEFAULT ON NULL, FELD7 NUMBER(8), FELD8 VARCHAR2(10) DEFAULT ' ' DEFAULT ON NULL,
  FELD9 NUMBER(5), FELD10 NUMBER(5), FELD11 VARCHAR2(100) DEFAULT ' ' DEFAULT ON NULL,
  FELD12 VARCHAR2(2000) DEFAULT ' ' DEFAULT ON NULL, FELD13 NUMBER(5), FELD14 NUMBER(5),
  FELD15 VARCHAR2(50) DEFAULT ' ' DEFAULT ON NULL, FELD16 VARCHAR2(50) DEFAULT ' ' DEFAULT ON NULL,
  FELD17 VARCHAR2(50) DEFAULT ' ' DEFAULT ON NULL, FELD18 VARCHAR2(50) DEFAULT ' ' DEFAULT ON NULL,
  FELD19 VARCHAR2(80) DEFAULT ' ' DEFAULT ON NULL, FELD20 VARCHAR2(10) DEFAULT ' ' DEFAULT ON NULL,
  FELD21 VARCHAR2(50) DEFAULT ' ' DEFAULT ON NULL, FELD22 VARCHAR2(50) DEFAULT ' ' DEFAULT ON NULL,
  FELD23 VARCHAR2(50) DEFAULT ' ' DEFAULT ON NULL, FELD24 VARCHAR2(30) DEFAULT ' ' DEFAULT ON NULL,
  FELD25 VARCHAR2(30) DEFAULT ' ' DEFAULT ON NULL, FELD26 VARCHAR2(30) DEFAULT ' ' DEFAULT ON NULL,
  FELD27 VARCHAR2(30) DEFAULT ' ' DEFAULT ON NULL, FELD28 VARCHAR2(80) DEFAULT ' ' DEFAULT ON NULL,
  FELD29 VARCHAR2(80) DEFAULT ' ' DEFAULT ON NULL, FELD30 VARCHAR2(20) DEFAULT ' ' DEFAULT ON NULL,
  FELD31 VARCHAR2(10) DEFAULT ' ' DEFAULT ON NULL, FELD32 VARCHAR2(50) DEFAULT ' ' DEFAULT ON NULL,
  FELD33 NUMBER(5), FELD34 VARCHAR2(8) DEFAULT ' ' DEFAULT ON NULL);
-- Information je Benutzer (Login), Dateien je Information, Schlagworte
CREATE TABLE IF NOT EXISTS INETINFOUSER (FELD1 INTEGER, FELD2 VARCHAR2(20));
CREATE TABLE IF NOT EXISTS INETINFOFILE (FELD1 INTEGER, FELD2 NUMBER(3), FELD3 VARCHAR2(255));
CREATE TABLE IF NOT EXISTS INETINFO_SWORT (FELD1 NUMBER(5) PRIMARY KEY, FELD2 VARCHAR2(50));
-- Aemter (Kurzzeichen, Bezeichnung, Zusatz), Bauorte, Gemarkungen (Nr, Name, Bauort), Strassen (Bauort,
-- Ortsteil, Nr, Name, Zusatz), Anreden (Nr, Text, Typ), Titel, Berechtigungen der Internet-Benutzer
CREATE TABLE IF NOT EXISTS BG05 (FELD1 NUMBER(5) PRIMARY KEY, FELD2 VARCHAR2(10), FELD3 VARCHAR2(50), FELD4 VARCHAR2(50));
CREATE TABLE IF NOT EXISTS BG28 (FELD1 NUMBER(5) PRIMARY KEY, FELD2 VARCHAR2(50));
CREATE TABLE IF NOT EXISTS BG21 (FELD1 NUMBER(5), FELD2 VARCHAR2(50), FELD3 NUMBER(5), PRIMARY KEY (FELD1, FELD3));
CREATE TABLE IF NOT EXISTS BG08 (FELD1 NUMBER(5), FELD2 NUMBER(5), FELD3 NUMBER(8), FELD4 VARCHAR2(80), FELD5 VARCHAR2(30),
  PRIMARY KEY (FELD1, FELD3));
CREATE TABLE IF NOT EXISTS BG13 (FELD1 NUMBER(5) PRIMARY KEY, FELD2 VARCHAR2(30), FELD8 NUMBER(2));
CREATE TABLE IF NOT EXISTS BG30 (FELD1 NUMBER(5) PRIMARY KEY, FELD2 VARCHAR2(30));
CREATE TABLE IF NOT EXISTS INETWBERECHT (FELD1 VARCHAR2(20), FELD2 VARCHAR2(10), FELD3 VARCHAR2(20));
-- Bauantraege (Jahr, Obergruppe, Aktenzeichen) with their streets and parcels, as far as the search
-- reads them; the applications themselves belong to the building application and are not held here
CREATE TABLE IF NOT EXISTS BAUG (FELD1 NUMBER(4), FELD2 VARCHAR2(4), FELD3 NUMBER(15));
CREATE TABLE IF NOT EXISTS BAUGSTR (FELD1 NUMBER(4), FELD2 VARCHAR2(4), FELD3 NUMBER(15), FELD5 NUMBER(5),
  FELD6 NUMBER(8), FELD7 VARCHAR2(10));
CREATE TABLE IF NOT EXISTS BAUGFLUR (FELD1 NUMBER(4), FELD2 VARCHAR2(4), FELD3 NUMBER(15), FELD6 VARCHAR2(4),
  FELD7 VARCHAR2(10), FELD8 VARCHAR2(10));
MERGE INTO BG05 KEY(FELD1) VALUES (1, 'BA', 'Bauordnungsamt', 'Neustadt'), (2, 'UA', 'Umweltamt', 'Neustadt');
MERGE INTO BG28 KEY(FELD1) VALUES (1, 'Neustadt'), (2, 'Altdorf');
MERGE INTO BG21 KEY(FELD1, FELD3) VALUES (101, 'Neustadt-Nord', 1), (201, 'Altdorf', 2);
MERGE INTO BG08 KEY(FELD1, FELD3) VALUES (1, 0, 12, 'Lindenweg', ''), (1, 0, 14, 'Marktplatz', ''),
  (2, 0, 21, 'Dorfstrasse', '');
MERGE INTO BG13 KEY(FELD1) VALUES (1, 'Herr', 1), (2, 'Frau', 2);
MERGE INTO BG30 KEY(FELD1) VALUES (1, 'Dr.'), (2, 'Prof.');
MERGE INTO INETINFO_SWORT KEY(FELD1) VALUES (1, 'Altlasten'), (2, 'Denkmalschutz'), (3, 'Leitungen');
-- one information item captured by another user
MERGE INTO INETINFO KEY(FELD1) VALUES (1, '2024.11.05', 1, 101, '2', '17', 12, '5', 3, 1, 'Gasleitung Lindenweg 5',
  'Durch das Grundstueck fuehrt eine Gasleitung.', 1, 0, 'Brandt', 'Paul', 'Stadtwerke Neustadt', '', 'Marktplatz 2',
  '12345', 'Neustadt', '', 'D', '', '0123 555', '', '', 'netz@stadtwerke.example', '', '', '', '', 0, '10:15:00');
