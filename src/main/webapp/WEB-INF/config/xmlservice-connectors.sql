-- Service database rows for the connectors ProFib, ProGewerbe, ProSport, ProBaulast, ProBaulastNg and ProDenkmal: mandant 11, its user
-- conuser (Frau Clara Nutzer, Lindenweg 3, 12345 Neustadt; password geheim, in the secured form the user screen stores,
-- PWD) with Amt 1 in ProFib, and one Verfahren per connector on its database stand-in in stubs/db.
-- Run against data/service once Hibernate has made the tables, before XMLService registers the
-- functions; running it again adds nothing.
INSERT INTO XMLMANDANT (ID, NR, NAME) SELECT HIBERNATE_SEQUENCE.NEXTVAL, 11, 'Konnektoren' FROM DUAL
  WHERE NOT EXISTS (SELECT 1 FROM XMLMANDANT WHERE NR = 11);
INSERT INTO XMLUSER (ID, XMLMANDANT, LOGIN, KENNWORT, PWD, ANREDE, VNAME, NNAME, ANSCHRIFT, PLZ, ORT, SYSUSER, PWDCHANGE, CANPWDCHA,
  ISSECPWD) SELECT HIBERNATE_SEQUENCE.NEXTVAL, m.ID, 'conuser', '', 'O2KdOLai', 'Frau', 'Clara', 'Nutzer', 'Lindenweg 3', '12345',
  'Neustadt', 0, 0, 1, 1
  FROM XMLMANDANT m WHERE m.NR = 11 AND NOT EXISTS (SELECT 1 FROM XMLUSER u WHERE u.XMLMANDANT = m.ID AND u.LOGIN = 'conuser');
INSERT INTO XMLVERFAHREN (ID, XMLMANDANT, NAME, CLASS, CONFIG, DB_DRIVERCLASS, DB_CONNECTION_URL, DB_USER)
  SELECT HIBERNATE_SEQUENCE.NEXTVAL, m.ID, v.NAME, v.CLASS, v.CONFIG, 'org.h2.Driver', v.URL, 'sa' FROM XMLMANDANT m,
  (VALUES ('ProFib', 'de.selmevio.service.xmlservice.connectors.profib.ProFib', 'de.selmevio.service.xmlservice.profib.configfile',
     'jdbc:h2:./data/profib;MODE=Oracle;AUTO_SERVER=TRUE;INIT=RUNSCRIPT FROM ''stubs/db/profib.sql'''),
   ('ProGewerbe', 'de.selmevio.service.xmlservice.connectors.progewerbe.ProGewerbe', 'de.selmevio.service.xmlservice.progewerbe.configfile',
     'jdbc:h2:./data/progewerbe;MODE=Oracle;AUTO_SERVER=TRUE;INIT=RUNSCRIPT FROM ''stubs/db/progewerbe.sql'''),
   ('ProSport', 'de.selmevio.service.xmlservice.connectors.prosport.ProSport', 'de.selmevio.service.xmlservice.prosport.configfile',
     'jdbc:h2:./data/prosport;MODE=Oracle;AUTO_SERVER=TRUE;INIT=RUNSCRIPT FROM ''stubs/db/prosport.sql'''),
   ('ProBaulast', 'de.selmevio.service.xmlservice.connectors.probaulast.ProBaulast', 'de.selmevio.service.xmlservice.probaulast.configfile',
     'jdbc:h2:./data/probaulast;MODE=Oracle;AUTO_SERVER=TRUE;INIT=RUNSCRIPT FROM ''stubs/db/probaulast.sql'''),
   ('ProBaulastNg', 'de.selmevio.service.xmlservice.connectors.probaulastng.ProBaulastNg', 'de.selmevio.service.xmlservice.probaulastng.configfile',
     'jdbc:h2:./data/probaulastng;MODE=Oracle;AUTO_SERVER=TRUE;INIT=RUNSCRIPT FROM ''stubs/db/probaulastng.sql'''),
   ('ProDenkmal', 'de.selmevio.service.xmlservice.connectors.prodenkmal.ProDenkmal', 'de.selmevio.service.xmlservice.prodenkmal.configfile',
     'jdbc:h2:./data/prodenkmal;MODE=Oracle;AUTO_SERVER=TRUE;INIT=RUNSCRIPT FROM ''stubs/db/prodenkmal.sql''')) v(NAME, CLASS, CONFIG, URL)
  WHERE m.NR = 11 AND NOT EXISTS (SELECT 1 FROM XMLVERFAHREN x WHERE x.XMLMANDANT = m.ID AND x.CLASS = v.CLASS);
INSERT INTO XMLUSERAMT (ID, XMLUSER, XMLVERFAHREN, AMT) SELECT HIBERNATE_SEQUENCE.NEXTVAL, u.ID, v.ID, 1
  FROM XMLUSER u, XMLVERFAHREN v WHERE u.XMLMANDANT = v.XMLMANDANT AND u.LOGIN = 'conuser' AND v.NAME = 'ProFib'
  AND v.XMLMANDANT IN (SELECT ID FROM XMLMANDANT WHERE NR = 11)
  AND NOT EXISTS (SELECT 1 FROM XMLUSERAMT a WHERE a.XMLUSER = u.ID AND a.XMLVERFAHREN = v.ID);
