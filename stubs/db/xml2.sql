-- Stand-in for an old XML2 database (Oracle) that the Konvertierung screen copies into a mandant:
-- the tables and columns it reads, with a few rows. H2 in Oracle mode runs it on connecting:
-- jdbc:h2:mem:xml2;MODE=Oracle;INIT=RUNSCRIPT FROM 'stubs/db/xml2.sql'
CREATE TABLE IF NOT EXISTS XMLORGA (ORGNR VARCHAR2(10) PRIMARY KEY, BEZ VARCHAR2(50), DEF VARCHAR2(1));
CREATE TABLE IF NOT EXISTS XMLORGBERECHT (ORGNR VARCHAR2(10), PRODID NUMBER(5), FUNCNR NUMBER(5), PRIMARY KEY (ORGNR, PRODID, FUNCNR));
CREATE TABLE IF NOT EXISTS XMLWEBUSER (ID NUMBER(10) PRIMARY KEY, LOGIN VARCHAR2(20), PASSWD VARCHAR2(50),
  ANREDE VARCHAR2(30), TITEL VARCHAR2(30), VNAME VARCHAR2(50), NNAME VARCHAR2(50), FIRMA1 VARCHAR2(100), FIRMA2 VARCHAR2(100),
  STR VARCHAR2(80), HNR VARCHAR2(10), LKZ VARCHAR2(3), PLZ VARCHAR2(10), ORT VARCHAR2(100), TEL VARCHAR2(30), FAX VARCHAR2(30),
  MAIL VARCHAR2(100), ZEICHEN VARCHAR2(20), BANR1 VARCHAR2(20), BANR2 VARCHAR2(20), KTONR VARCHAR2(20), BLZ VARCHAR2(20),
  INST VARCHAR2(50), PWDCHANGE NUMBER(5), SYSUSER NUMBER(1), CANPWDCHA NUMBER(1));
CREATE TABLE IF NOT EXISTS XMLUSERORG (ID NUMBER(10), ORGNR VARCHAR2(10), PRIMARY KEY (ID, ORGNR));

MERGE INTO XMLORGA KEY (ORGNR) VALUES ('10', 'Bauaufsicht', '1'), ('20', 'Planungsbüros', '0');
MERGE INTO XMLORGBERECHT KEY (ORGNR, PRODID, FUNCNR) VALUES ('10', 1, 9), ('10', 1, 1), ('20', 1, 10), ('20', 3, 1);
MERGE INTO XMLWEBUSER KEY (ID) VALUES
  (101, 'amueller', 'geheim', 'Frau', 'Dr.', 'Anna', 'Müller', 'Stadt Musterstadt', 'Bauamt', 'Markt', '5', 'D', '12345',
   'Musterstadt', '0123 4567', '', 'a.mueller@example.org', 'AM', '', '', '', '', '', 90, 0, 1),
  (102, 'bschmidt', 'plan2', 'Herr', '', 'Bernd', 'Schmidt', 'Schmidt Planung GmbH und Partner Architekten und Ingenieure', '',
   'Hauptstraße', '', 'D', '54321', 'Beispielort', '', '', 'b.schmidt@example.org', '', '', '', '', '', '', 0, 1, 0);
MERGE INTO XMLUSERORG KEY (ID, ORGNR) VALUES (101, '10'), (102, '10'), (102, '20');
