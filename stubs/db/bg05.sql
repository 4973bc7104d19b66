-- Stand-in for the Ämter table BG05 of a Verfahren's own database (Oracle), only the columns the
-- user Ämter screen reads (FELD1 number, FELD2 short name, FELD3 and FELD4 name). H2 in Oracle mode
-- runs it on connecting: jdbc:h2:mem:verfahren;MODE=Oracle;INIT=RUNSCRIPT FROM 'stubs/db/bg05.sql'
CREATE TABLE IF NOT EXISTS BG05 (FELD1 NUMBER(10) PRIMARY KEY, FELD2 VARCHAR2(10), FELD3 VARCHAR2(50), FELD4 VARCHAR2(50));
MERGE INTO BG05 KEY (FELD1) VALUES (1, 'A1', 'Bauordnungsamt', ' '), (2, 'A2 ', 'Umweltamt', 'Abt. Wasser'), (3, 'S', ' Sozial ', ' ');
