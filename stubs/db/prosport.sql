-- Stand-in for the ProSport database (sports facilities, their contacts and bookings) as far as the
-- ProSport connector reads it, for H2 in Oracle mode; the Verfahren row's DB_CONNECTION_URL runs it
-- when it connects (INIT), in H2 (data/prosport). Dates are text yyyy.MM.dd, times numbers HHmm.
-- Bezirke, Sportstaettenarten, Sportstaettentypen
CREATE TABLE IF NOT EXISTS PS24 (FELD1 NUMBER(5) PRIMARY KEY, FELD2 VARCHAR2(50));
CREATE TABLE IF NOT EXISTS PS38 (FELD1 NUMBER(5) PRIMARY KEY, FELD2 VARCHAR2(50));
CREATE TABLE IF NOT EXISTS PS15 (FELD1 NUMBER(5) PRIMARY KEY, FELD3 VARCHAR2(50));
-- Sportstaetten: Bezeichnung, Bezirk, Art, Masse, Zuschauer, Bemerkung, Sperrzeit, Typ
CREATE TABLE IF NOT EXISTS PS34 (FELD1 NUMBER(8) PRIMARY KEY, FELD2 VARCHAR2(80), FELD5 NUMBER(5),
  FELD8 NUMBER(5), FELD9 VARCHAR2(30), FELD10 NUMBER(8), FELD11 VARCHAR2(200), FELD12 VARCHAR2(30),
  FELD14 NUMBER(5));
-- Adressen (FELD1 = 3: Verantwortlicher der Sportstaette FELD2): Anrede, Titel, Nachname, Vorname,
-- Strasse, PLZ, Ort, Telefon, Fax, E-Mail, Telefon dienstlich, Mobil, Web
CREATE TABLE IF NOT EXISTS PS11 (FELD1 NUMBER(3), FELD2 NUMBER(8), FELD3 VARCHAR2(20), FELD4 VARCHAR2(20),
  FELD5 VARCHAR2(50), FELD6 VARCHAR2(50), FELD7 VARCHAR2(80), FELD8 VARCHAR2(10), FELD9 VARCHAR2(50),
  FELD10 VARCHAR2(30), FELD11 VARCHAR2(30), FELD12 VARCHAR2(80), FELD13 VARCHAR2(30), FELD14 VARCHAR2(30),
  FELD15 VARCHAR2(80), PRIMARY KEY (FELD1, FELD2));
-- Buchungen: Sportstaette, Zeit von/bis, Datum von/bis
CREATE TABLE IF NOT EXISTS BUCHUNG (FELD4 NUMBER(8), FELD13 NUMBER(4), FELD14 NUMBER(4), FELD17 VARCHAR2(10),
  FELD18 VARCHAR2(10));
MERGE INTO PS24 KEY(FELD1) VALUES (1, 'Nord'), (2, 'Sued');
MERGE INTO PS38 KEY(FELD1) VALUES (1, 'Halle'), (2, 'Freiplatz');
MERGE INTO PS15 KEY(FELD1) VALUES (1, 'Dreifeldhalle'), (2, 'Einfeldhalle'), (3, 'Rasenplatz');
MERGE INTO PS34 KEY(FELD1) VALUES
  (1, 'Sporthalle Am Markt', 1, 1, '27 x 45 m', 200, 'Tribuene, teilbar', '', 1),
  (2, 'Turnhalle Schulweg', 1, 1, '15 x 27 m', 0, '', '', 2),
  (3, 'Sportplatz Nord', 1, 2, '68 x 105 m', 500, 'Flutlicht', '', 3),
  (4, 'Halle Sued', 2, 1, '22 x 44 m', 100, '', '', 1);
MERGE INTO PS11 KEY(FELD1, FELD2) VALUES
  (3, 1, 'Herr', '', 'Becker', 'Jonas', 'Am Markt 1', '12345', 'Neustadt', '0123 4567', '', 'halle@neustadt.example',
   '', '', '');
MERGE INTO BUCHUNG KEY(FELD4, FELD17, FELD13) VALUES (2, 1700, 1900, '2025.03.10', '2025.03.12');
