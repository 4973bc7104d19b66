-- XMLService: mandant 9, its users planer (applicant) and fachamt (office UNB), both with password
-- geheim (in the secured form the user screen stores, PWD), both in the group Bauaufsicht (its templates in the folder
-- bauaufsicht of the connectors' VorlagenPath and BescheidVorlagenPath), and the Verfahren ProBaug (9000001)
-- and ProBaugNg (9000002) on the stand-in database of stubs/db/probaug.sql. Run against the service
-- database before the first XMLService call, which registers the connectors' functions.
MERGE INTO XMLMANDANT (ID, NAME, NR) KEY(ID) VALUES (9000001, 'Stadt Beispielstadt', 9);
MERGE INTO XMLUSER (ID, XMLMANDANT, LOGIN, VNAME, NNAME, KENNWORT, PWD, ISSECPWD, SYSUSER, CANPWDCHA, PWDCHANGE) KEY(ID) VALUES
  (9000001, 9000001, 'planer', 'Paula', 'Planer', '', 'O2KdOLai', 1, 0, 1, 0), (9000002, 9000001, 'fachamt', 'Frank', 'Fach', '', 'O2KdOLai', 1, 0, 1, 0);
MERGE INTO XMLGROUP (ID, XMLMANDANT, GRPNAME, STDGRP, VORLAGEN) KEY(ID) VALUES (9000001, 9000001, 'Bauaufsicht', 0, 'bauaufsicht');
MERGE INTO XMLUSER_XMLGROUP (XMLUSER_ID, GROUPS_ID) KEY(XMLUSER_ID, GROUPS_ID) VALUES (9000001, 9000001), (9000002, 9000001);
MERGE INTO XMLVERFAHREN (ID, XMLMANDANT, CONTEXTID, NAME, CLASS, CONFIG, VERFAHRENKEY, DB_DRIVERCLASS, DB_CONNECTION_URL, DB_USER,
  DB_PASSWD) KEY(ID) VALUES
  (9000001, 9000001, 'probaug', 'ProBaug', 'de.selmevio.service.xmlservice.connectors.probaug.ProBaug',
  'de.selmevio.service.xmlservice.probaug.configfile', '', 'standin.jdbc.OracleDriver',
  'jdbc:oraclestandin:./data/probaug;MODE=Oracle;AUTO_SERVER=TRUE;INIT=RUNSCRIPT FROM ''stubs/db/probaug.sql''', 'sa', ''),
  (9000002, 9000001, 'probaugng', 'ProBaugNg', 'de.selmevio.service.xmlservice.connectors.probaugng.ProBaugNg',
  'de.selmevio.service.xmlservice.probaugng.configfile', '', 'standin.jdbc.OracleDriver',
  'jdbc:oraclestandin:./data/probaug;MODE=Oracle;AUTO_SERVER=TRUE;INIT=RUNSCRIPT FROM ''stubs/db/probaug.sql''', 'sa', '');
