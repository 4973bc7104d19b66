package de.selmevio.service.xmlservice.connectors.probaugng.tools;

import de.selmevio.allg.util.DateDiff;
import de.selmevio.allg.util.Helper;
import de.selmevio.service.xmlservice.connectors.DBMain;
import de.selmevio.service.xmlservice.connectors.RequestContext;
import de.selmevio.service.xmlservice.connectors.probaugng.ProBaugPreferencesNg;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class ProBaugHelperNg {

    private static final Logger log = Logger.getLogger(ProBaugHelperNg.class);

    private DBMain dbmain = null;
    private ProBaugPreferencesNg pr = null;

    /**
     * Enum zur Auswahl der richtigen Kennziffer aus den Voreinstellungen für die Kennziffernsteuerung dca. PBSParaZeile
     */
    public enum eParameterTyp {
        /** Zeile in der Tabelle PBSParaZeile für den Verfahrensstand */
        eVerfahrensstand,
        /** Zeile in der Tabelle PBSParaZeile für die fehlenden Unterlagen */
        eFehlendeUnterlagen,
        /** Zeile in der Tabelle PBSParaZeile für die statistischen Angaben */
        eStatistischeAngaben,
        /** Zeile in der Tabelle PBSParaZeile für den Bearbeitungsbogen */
        eBearbeitungsbogen
    }

    /**
     * Prüft einen festgelegten Vorgang auf Suchkriterien,
     * bzw. auf das Vorhandensein von Informationen in GetSearchInfo
     *
     * @param requestcontext RequestContext Instanz, enthält die ausgewählten Suchkriterien
     * @param vorgang
     * @param isZDAAllowed
     * @param isZDAForAmtAllowed
     * @return true , wenn die Suche erfolgreich verlief
     * @throws Exception
     */

    public Boolean checkSearch(RequestContext requestcontext, ProBaugVorgangNg vorgang, boolean isZDAAllowed, boolean isZDAForAmtAllowed) throws Exception {
        Boolean ret=true;
        Element info;
        String sqlstr="";

        if(requestcontext.getParameter().trim().compareTo("")>0) {
            info = getSearchInfoElement(requestcontext);
            if (info != null){
                try{
                    String search_datumvon=info.getChild("search_datumvon").getTextTrim();
                    String search_datumbis=info.getChild("search_datumbis").getTextTrim();
                    String search_az=info.getChild("search_az").getTextTrim();
                    String search_og=info.getChild("search_og").getTextTrim();
                    String search_jahr=info.getChild("search_jahr").getTextTrim();
                    String search_bauort=info.getChild("search_bauort").getTextTrim();
                    String search_ortsteil=info.getChild("search_ortsteil").getTextTrim();
                    String search_strasse=info.getChild("search_strasse").getTextTrim();
                    String search_hnr=info.getChild("search_hnr").getTextTrim();
                    String search_gemarkung=info.getChild("search_gemarkung").getTextTrim();
                    String search_flur=info.getChild("search_flur").getTextTrim();
                    String search_flurst=info.getChild("search_flurst").getTextTrim();
                    String search_sachgebiet=info.getChild("search_sachgebiet").getTextTrim();
                    String search_antragsteller=info.getChild("search_antragsteller").getTextTrim();
                    String search_zusatz1=info.getChild("search_zusatz1").getTextTrim();
                    String search_zusatz2=info.getChild("search_zusatz2").getTextTrim();
                    String search_vorhabentext=info.getChild("search_vorhabentext").getTextTrim();
                    String search_kassenzeichen=info.getChild("search_kassenzeichen").getTextTrim();

                    if( Helper.isDate(search_datumvon) ||
                            Helper.isDate(search_datumbis) ||
                            search_az.compareTo("")!=0 ||
                            search_og.compareTo("")!=0 ||
                            search_jahr.compareTo("")!=0 ||
                            search_bauort.compareTo("")!=0 ||
                            search_ortsteil.compareTo("")!=0 ||
                            search_strasse.compareTo("")!=0 ||
                            search_hnr.compareTo("")!=0 ||
                            search_gemarkung.compareTo("")!=0 ||
                            search_flur.compareTo("")!=0 ||
                            search_flurst.compareTo("")!=0 ||
                            search_sachgebiet.compareTo("")!=0 ||
                            search_antragsteller.compareTo("")!=0 ||
                            search_zusatz1.compareTo("")!=0 ||
                            search_zusatz2.compareTo("")!=0 ||
                            search_vorhabentext.compareTo("")!=0 ||
                            search_kassenzeichen.compareTo("")!=0 )
                    {

                        //suche nach Datum
                        if(Helper.isDate(search_datumvon) || Helper.isDate(search_datumbis)) {
                            ret=false;
                            sqlstr="SELECT * FROM PBSVorgang WHERE Id = '"+ vorgang.getVorgangId()+"' ";

                            if( !pr.isSucheUeberAntragsdatum() ) {
                                if(Helper.isDate(search_datumvon) && Helper.isDate(search_datumbis) ) {
                                    sqlstr=sqlstr + " AND Eingangsdatum >= '"+Helper.StringMitApostroph(search_datumvon) + "' AND Eingangsdatum <= '"+Helper.StringMitApostroph(search_datumbis) + "'";
                                }
                                else if(Helper.isDate(search_datumvon) ) {
                                    sqlstr=sqlstr + " AND Eingangsdatum >= '"+Helper.StringMitApostroph(search_datumvon) + "'";
                                }
                                else if(Helper.isDate(search_datumbis) ) {
                                    sqlstr=sqlstr + " AND Eingangsdatum <= '"+Helper.StringMitApostroph(search_datumbis) + "'";
                                }
                            }
                            else {
                                if(Helper.isDate(search_datumvon) && Helper.isDate(search_datumbis) ) {
                                    sqlstr=sqlstr + " AND Antragsdatum >= '"+Helper.StringMitApostroph(search_datumvon) + "' AND Antragsdatum <= '"+Helper.StringMitApostroph(search_datumbis) + "'";
                                }
                                else if(Helper.isDate(search_datumvon) ) {
                                    sqlstr=sqlstr + " AND Antragsdatum >= '"+Helper.StringMitApostroph(search_datumvon) + "'";
                                }
                                else if(Helper.isDate(search_datumbis) ) {
                                    sqlstr=sqlstr + " AND Antragsdatum <= '"+Helper.StringMitApostroph(search_datumbis) + "'";
                                }
                            }
                            log.debug(sqlstr);
                            java.sql.Statement stmt=dbmain.getActiveStatement();
                            java.sql.ResultSet rs=stmt.executeQuery(sqlstr);
                            ret=rs.next();
                            dbmain.releaseStatement(stmt);
                        }

                        //suche nach AZ
                        if(ret && (search_az.compareTo("")!=0 || search_jahr.compareTo("")!=0))
                        {
                            ret=false;
                            sqlstr="SELECT Aktenzeichen, Jahr FROM PBSVorgang WHERE Id = '"+ vorgang.getVorgangId()+"' ";
                            log.debug(sqlstr);
                            java.sql.Statement stmt=dbmain.getActiveStatement();
                            java.sql.ResultSet rs=stmt.executeQuery(sqlstr);
                            if(rs.next()) {
                                if(search_az.compareTo("")!=0) {
                                    if(search_az.compareTo(Helper.getStringValue(rs, "Aktenzeichen"))==0) {
                                        ret=true;
                                    }

                                    if(search_jahr.compareTo("")!=0 && ret) {
                                        ret=false;
                                        if(search_jahr.compareTo(Helper.getStringValue(rs, "Jahr"))==0) {
                                            ret=true;
                                        }
                                    }
                                }
                                else if(search_jahr.compareTo("")!=0) {
                                    if(search_jahr.compareTo(Helper.getStringValue(rs, "Jahr"))==0) {
                                        ret=true;
                                    }
                                }
                            }
                            dbmain.releaseStatement(stmt);
                        }

                        //suche nach Ort/Strasse
                        if(ret) {
                            if(search_bauort.compareTo("")!=0 || search_ortsteil.compareTo("")!=0 || search_strasse.compareTo("")!=0 || search_hnr.compareTo("")!=0) {
                                ret=false;

                                sqlstr="SELECT ID FROM PBSVorgangStrasse WHERE Vorgang_Key1 = '" + vorgang.getVorgangId() + "' ";

                                if(search_bauort.compareTo("")!=0)
                                    sqlstr=sqlstr + " AND Bauort_Key1 = '" + Helper.StringMitApostroph(search_bauort) + "'";

                                if(search_ortsteil.compareTo("")!=0)
                                    sqlstr=sqlstr + " AND Ortsteil_Key1 = '" + Helper.StringMitApostroph(search_ortsteil) + "'";

                                if(search_strasse.compareTo("")!=0)
                                    sqlstr=sqlstr + " AND Strasse_Key1 = '" + Helper.StringMitApostroph(search_strasse) + "'";

                                if(search_hnr.compareTo("")!=0) {
                                    if(search_hnr.indexOf("*")>=0)
                                        sqlstr=sqlstr + " AND Hnr LIKE '" + Helper.StringMitApostroph(search_hnr.replace('*','%')) + "'";
                                    else
                                        sqlstr=sqlstr + " AND Hnr = '" + Helper.StringMitApostroph(String.format("%-8s",search_hnr)) + "'";
                                }

                                log.debug(sqlstr);
                                java.sql.Statement stmt=dbmain.getActiveStatement();
                                java.sql.ResultSet rs=stmt.executeQuery(sqlstr);
                                ret=rs.next();
                                dbmain.releaseStatement(stmt);
                            }

                            //suche nach Kataster
                            if(search_gemarkung.compareTo("")!=0 || search_flur.compareTo("")!=0 || search_flurst.compareTo("")!=0) {
                                ret=false;

                                sqlstr="SELECT ID FROM PBSVorgangKataster WHERE Vorgang_Key1 = '" + vorgang.getVorgangId() + "' ";

                                if(search_bauort.compareTo("")!=0)
                                    sqlstr=sqlstr + " AND Bauort_Key1 = '" + Helper.StringMitApostroph(search_bauort) + "'";

                                if(search_gemarkung.compareTo("")!=0)
                                    sqlstr=sqlstr + " AND Gemarkung_Key1 = '" + Helper.StringMitApostroph(String.format("%-4s", search_gemarkung)) + "'";

                                if(search_flur.compareTo("")!=0) {
                                    if(search_flur.indexOf("*")>=0)
                                        sqlstr=sqlstr + " AND Flur LIKE '" + Helper.StringMitApostroph(search_flur.replace('*','%')) + "'";
                                    else
                                        sqlstr=sqlstr + " AND Flur = '" + Helper.StringMitApostroph(String.format("%-10s", search_flur)) + "'";
                                }

                                if(search_flurst.compareTo("")!=0) {
                                    if(search_flurst.indexOf("*")>=0)
                                        sqlstr=sqlstr + " AND Flurstueck LIKE '" + Helper.StringMitApostroph(search_flurst.replace('*','%')) + "'";
                                    else
                                        sqlstr=sqlstr + " AND Flurstueck = '" + Helper.StringMitApostroph(String.format("%-20s",search_flurst)) + "'";
                                }

                                log.debug(sqlstr);
                                java.sql.Statement stmt=dbmain.getActiveStatement();
                                java.sql.ResultSet rs=stmt.executeQuery(sqlstr);
                                ret=rs.next();
                                dbmain.releaseStatement(stmt);
                            }

                        }

                        //suche nach Sachgebiet
                        if(ret && search_sachgebiet.compareTo("")!=0) {
                            ret=false;
                            sqlstr="SELECT ID FROM PBSVorgang WHERE ID = '"+ vorgang.getVorgangId()+"' AND Sachgebiet_id = '"+Helper.StringMitApostroph(search_sachgebiet) + "'";
                            log.debug(sqlstr);
                            java.sql.Statement stmt=dbmain.getActiveStatement();
                            java.sql.ResultSet rs=stmt.executeQuery(sqlstr);
                            ret=rs.next();
                            dbmain.releaseStatement(stmt);
                        }

                        //suche nach Antragsteller
                        if(ret && search_antragsteller.compareTo("")!=0) {
                            ret=false;
                            sqlstr="SELECT ID FROM PBSVorgangAntragsteller WHERE Vorgang_Key1 = '" + vorgang.getVorgangId() + "' AND (";

                            if(pr.isUpperEnabled()) {
                                if(search_antragsteller.indexOf("*")>=0) {
                                    sqlstr=sqlstr + " UPPER(Firma) LIKE '" + Helper.StringMitApostroph(search_antragsteller.replace('*','%').toUpperCase()) + "'";
                                    sqlstr=sqlstr + " OR UPPER(Vorname) LIKE '" + Helper.StringMitApostroph(search_antragsteller.replace('*','%').toUpperCase()) + "'";
                                    sqlstr=sqlstr + " OR UPPER(Nachname) LIKE '" + Helper.StringMitApostroph(search_antragsteller.replace('*','%').toUpperCase()) + "'";
                                    sqlstr=sqlstr + " OR UPPER(Vorname2) LIKE '" + Helper.StringMitApostroph(search_antragsteller.replace('*','%').toUpperCase()) + "'";
                                    sqlstr=sqlstr + " OR UPPER(Nachname2) LIKE '" + Helper.StringMitApostroph(search_antragsteller.replace('*','%').toUpperCase()) + "'";
                                }
                                else {
                                    sqlstr=sqlstr + " UPPER(Firma) = '" + Helper.StringMitApostroph(search_antragsteller.toUpperCase()) + "'";
                                    sqlstr=sqlstr + " OR UPPER(Vorname) = '" + Helper.StringMitApostroph(search_antragsteller.toUpperCase()) + "'";
                                    sqlstr=sqlstr + " OR UPPER(Nachname) = '" + Helper.StringMitApostroph(search_antragsteller.toUpperCase()) + "'";
                                    sqlstr=sqlstr + " OR UPPER(Vorname2) = '" + Helper.StringMitApostroph(search_antragsteller.toUpperCase()) + "'";
                                    sqlstr=sqlstr + " OR UPPER(Nachname2) = '" + Helper.StringMitApostroph(search_antragsteller.toUpperCase()) + "'";
                                }
                            }
                            else {
                                if(search_antragsteller.indexOf("*")>=0) {
                                    sqlstr=sqlstr + " Firma LIKE '" + Helper.StringMitApostroph(search_antragsteller.replace('*','%')) + "'";
                                    sqlstr=sqlstr + " OR Vorname LIKE '" + Helper.StringMitApostroph(search_antragsteller.replace('*','%')) + "'";
                                    sqlstr=sqlstr + " OR Nachname LIKE '" + Helper.StringMitApostroph(search_antragsteller.replace('*','%')) + "'";
                                    sqlstr=sqlstr + " OR Vorname2 LIKE '" + Helper.StringMitApostroph(search_antragsteller.replace('*','%')) + "'";
                                    sqlstr=sqlstr + " OR Nachname2 LIKE '" + Helper.StringMitApostroph(search_antragsteller.replace('*','%')) + "'";
                                }
                                else {
                                    sqlstr=sqlstr + " Firma = '" + Helper.StringMitApostroph(search_antragsteller) + "'";
                                    sqlstr=sqlstr + " OR Vorname = '" + Helper.StringMitApostroph(search_antragsteller) + "'";
                                    sqlstr=sqlstr + " OR Nachname = '" + Helper.StringMitApostroph(search_antragsteller) + "'";
                                    sqlstr=sqlstr + " OR Vorname2 = '" + Helper.StringMitApostroph(search_antragsteller) + "'";
                                    sqlstr=sqlstr + " OR Nachname2 = '" + Helper.StringMitApostroph(search_antragsteller) + "'";
                                }
                            }

                            sqlstr=sqlstr + ")";
                            log.debug(sqlstr);
                            java.sql.Statement stmt=dbmain.getActiveStatement();
                            java.sql.ResultSet rs=stmt.executeQuery(sqlstr);
                            ret=rs.next();
                            dbmain.releaseStatement(stmt);
                        }

                        //suche nach Vorhabentext
                        if(ret && search_vorhabentext.compareTo("")!=0) {
                            ret=false;
                            sqlstr="SELECT ID FROM PBSVorgang WHERE Id = '"+ vorgang.getVorgangId()+"' AND ";

                            if(pr.isUpperEnabled()) {
                                if(search_vorhabentext.indexOf("*")>=0) {
                                    sqlstr=sqlstr + " UPPER(Caption) LIKE '" + Helper.StringMitApostroph(search_vorhabentext.replace('*','%').toUpperCase()) + "'";
                                }
                                else {
                                    sqlstr=sqlstr + " UPPER(Caption) = '" + Helper.StringMitApostroph(search_vorhabentext.toUpperCase()) + "'";
                                }
                            }
                            else {
                                if(search_vorhabentext.indexOf("*")>=0) {
                                    sqlstr=sqlstr + " Caption LIKE '" + Helper.StringMitApostroph(search_vorhabentext.replace('*','%')) + "'";
                                }
                                else {
                                    sqlstr=sqlstr + " Caption = '" + Helper.StringMitApostroph(search_vorhabentext) + "'";
                                }
                            }

                            log.debug(sqlstr);
                            java.sql.Statement stmt=dbmain.getActiveStatement();
                            java.sql.ResultSet rs=stmt.executeQuery(sqlstr);
                            ret=rs.next();
                            dbmain.releaseStatement(stmt);
                        }
                    }
                }
                catch(Exception e) {
                    log.error( "ProBaugHelper.checkSearch: Suchparameter wurden angegeben konnten aber nicht verarbeitet werden!" + e.toString() + requestcontext.getParameter() );
                    ret=false;
                }
            }
        }

        String str = pr.getMaxZDA();
        if( str.compareTo("") != 0 && ret == true ) {
            log.debug("Abfrage auf ZDA wird ausgeführt");

            String mAnzTyp = "";
            Integer mAnzVal = 0;
            try {
                String[] zdaval = pr.getMaxZDA().split("/");
                mAnzVal = Integer.parseInt(zdaval[0]);
                mAnzTyp = zdaval[1];
            }
            catch(Exception e) {
                log.error( "Bitte die Formatierung von MAXZDA prüfen (anzahl/typ) ! " + e.toString()  );
            }

            if( mAnzVal != 0 && mAnzTyp.compareTo("") != 0 ) {
                log.debug("mAnzVal: " + mAnzVal);
                log.debug("mAnzTyp: " + mAnzTyp);

                try {
                    log.debug("Vor prüfen auf ZDA");
                    String vs_gruppe = leseIdAusKennziffernsteuerung(vorgang, eParameterTyp.eVerfahrensstand);

                    VorgangStatusNg status = new VorgangStatusNg();
                    status.setStatus(leseVsZeileBySonderfunktion(vs_gruppe, 5));
                    status.setDatum(leseVerfahrensstandwert(vorgang, leseVsZeileBySonderfunktion(vs_gruppe, 5), 1));

                    if( status.getDatum().compareTo("") != 0 && status.getStatus().compareTo("") != 0 ) {
                        log.debug("In prüfen auf ZDA");

                        Calendar nowDate = Calendar.getInstance();
                        Calendar zdaDate = Calendar.getInstance();
                        nowDate.setTime(new java.util.Date());
                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
                        Date date  = dateFormat.parse(status.getDatum());
                        zdaDate.setTime(date);
                        DateDiff datediff = new DateDiff(zdaDate, nowDate);
                        datediff.calculateDifference();

                        if( mAnzTyp.compareTo("d") == 0 ) {
                            log.debug("Anzahl Tage :" + Integer.valueOf(datediff.getDay()).toString());
                            if( mAnzVal < datediff.getDay() ) {
                                ret = false;
                            }
                        }
                        else if( mAnzTyp.compareTo("m") == 0 ) {
                            log.debug("Anzahl Monate :" + Integer.valueOf(datediff.getMonth()).toString());
                            if( mAnzVal < (datediff.getMonth() +1 ) ) {
                                ret = false;
                            }
                        }

                        //Wenn nur das Amt auf ZDA prüfen darf, wird ret auf true gesetzt.
                        //Ansonsten bleibt ret von mAnzVal und mAnzTyp abhängig
                        log.debug("isZDAForAmtAllowed = " + isZDAForAmtAllowed);
                        if( isZDAForAmtAllowed ) {
                            ret = true;
                        }

                        //Überschreibt ret wenn sowohl Portal als auch das Amt nicht auf ZDA prüfen dürfen.
                        if( isZDAAllowed == false && isZDAForAmtAllowed == false) {
                            ret = false;
                        }
                    }
                    log.debug("Nach prüfen auf ZDA :" + ret );
                }
                catch(Exception e) {
                    log.error( "Fehler beim Prüfen von MAXZDA ! " + e.toString()  );
                }
            }
        }

        return ret;
    }

}
