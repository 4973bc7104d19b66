package de.selmevio.service.xmlservice.connectors.probaugng.tools;

import de.selmevio.service.xmlservice.connectors.DBMain;
import de.selmevio.service.xmlservice.connectors.RequestContext;
import de.selmevio.service.xmlservice.connectors.probaugng.ProBaugPreferencesNg;
import java.io.ByteArrayInputStream;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Builds the antrag element of a response from a Vorgang and reads searchinfo and antrag out of
 * the XML request parameter.
 */
public class ProBaugHelperNg {

    public enum eParameterTyp
    {
        eVerfahrensstand,
        eFehlendeUnterlagen,
        eStatistischeAngaben,
        eBearbeitungsbogen
    }

    public enum eSonderfunktion
    {
        eKeine,
        ebaut_Nachweise,
        eFU_vollstaendig,
        eBauvorlagen_ueberprueft,
        eAaWe,
        eZdA,
        eTeilbaugenehmigung,
        eBaugenehmigung,
        eBaubeginn,
        eRohbaufertigstellung,
        eFertigstellung,
        eBescheid_positiv,
        eBescheid_negativ,
        eAntragsdatum,
        ePruefdatum,
        eWVDatum,
        eAblehnung,
        eEingangsdatum
    }

    public enum eVerfahren {

        eProAlle, eProBAUG, eProWP, eProDENKMAL, eProORDNUNG, eProBRANDSCHUTZ, eProPLANUNG, eProWASSER, eProABFALL,
        eProLANDSCHAFT, eProUMWELT
    }


	private static final Logger log = Logger.getLogger(ProBaugHelperNg.class);

	private DBMain dbmain = null;
	private ProBaugPreferencesNg  pr = null;
	private ProBaugAllgNg probaugallg = null;

    /**
     * Constructor
     */
    public ProBaugHelperNg(DBMain dbmain, ProBaugPreferencesNg pr)
    {
        this.dbmain = dbmain;
        this.pr = pr;
        this.probaugallg= new ProBaugAllgNg(dbmain, pr);
    }

    /**
     * Haengt das Element antrag mit den gewuenschten Zusatzinfos an curElement an.
     * @return true, wenn das Element angehaengt wurde
     */
    public Boolean addAntragsElementInDom(RequestContext requestcontext, Element curElement, ProBaugVorgangNg vorgang, ProBaugHelperClassesNg.Zusatzinfos zusatzinfos) throws Exception
    {
        try {

            Boolean ret=false;

            // ret is never false here; on any failure the method throws instead of returning.
            ret = true;

            Element antragsElement = new Element("antrag");

            // Sections are appended in this order, which fixes the child order of antrag in the
            // output; the fixed sections come first, the optional ones after.
            addGrunddatenZuAntragInDom(vorgang, antragsElement);

            addAntragstellerZuAntragInDom(vorgang, antragsElement);

            addStrasseZuAntragInDom(vorgang, antragsElement);

            addKatasterZuAntragInDom(vorgang, antragsElement);

            addZustaendigerSachbearbeiterZuAntragInDom(vorgang, antragsElement);

            // Beteiligungsdaten are added only when the Vorgang has a non-empty Amt id; the
            // Bearbeitungsbogen flag is handed to that step as well as controlling its own section
            // below.
            if(vorgang.getAmtId().compareTo("") != 0)
                addBeteiligungsdatenZuAntragInDom(requestcontext, vorgang, antragsElement, zusatzinfos.getBearbeitungsbogen());

            if(zusatzinfos.getChronologie())
                addChronologieZuAntragInDom(vorgang, antragsElement);

            if(zusatzinfos.getVerfahrensstand())
                addVerfahrensstandZuAntragInDomV2(vorgang, antragsElement);

            if(zusatzinfos.getStatistischeangaben())
                addStatistischeAngabenZuAntragInDom(vorgang, antragsElement);

            if(zusatzinfos.getBearbeitungsbogen())
                addBearbeitungsbogenZuAntragInDom(requestcontext, vorgang, antragsElement);

            if(zusatzinfos.getFehlendeunterlagen())
                addFehlendeUnterlagenZuAntragInDom(vorgang, antragsElement);

            if(zusatzinfos.getMediencenter())
                addMediencenterZuAntragInDom(requestcontext, vorgang, antragsElement);

            if(zusatzinfos.getBeteiligungen())
                addStellungnahmenZuAntragInDom(vorgang, antragsElement);

            if(zusatzinfos.getBescheinigungen()) {

                this.addBescheinigungenZuAntragInDom(vorgang, antragsElement);

            }

            // antrag is attached only after every section has been built, so an exception leaves
            // curElement without a partial antrag.
            curElement.addContent(antragsElement);
            log.debug("end LeseAntragsdaten");


            return ret;

        }
        catch(Exception e) {
            // Logs the raw request and the Vorgang keys for diagnosis, then rethrows the original
            // exception unchanged.
            log.error("Fehler in AddAntragsElementInDom (1)");
            log.error(e.toString());
            log.error("requestcontext.getParameter() = " + requestcontext.getParameter());

            log.error("Az = " + vorgang.getAz().toString());
            log.error("Og = " + vorgang.getOg());
            log.error("Jahr = " + vorgang.getJahr().toString());

            throw e;
        }
    }


    /**
     * Parses the whole request parameter as UTF-8 XML and returns the root's searchinfo child, or
     * null if the root has none. A parse failure is logged with the raw parameter and replaced by
     * a new Exception carrying only a fixed message, not the cause.
     */
    public Element getSearchInfoElement(RequestContext requestcontext) throws Exception {

        Element info = null;


        try {

            SAXBuilder builder = new SAXBuilder();
            // keine externen Entities/DTDs aus der Anfrage laden
            builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            byte[] stringBytes = requestcontext.getParameter().getBytes("UTF-8");
            ByteArrayInputStream bais = new ByteArrayInputStream(stringBytes);
            Document input = builder.build(bais);
            Element inputroot = input.getRootElement();
            info = inputroot.getChild("searchinfo");

            return info;

        } catch(Exception e) {
            log.error("Fehler in getSearchInfoElement -> searchinfo konnte nicht gelesen werden");
            log.error(e.toString());
            log.error("requestcontext.getParameter() = " + requestcontext.getParameter());
            throw  new Exception("Fehler in getSearchInfoElement -> searchinfo konnte nicht gelesen werden");

        }




    }

    /**
     * Same as getSearchInfoElement, but returns the root's antrag child and switches validation
     * off explicitly.
     */
    public Element getAntragElement(RequestContext requestcontext) throws Exception {

        Element info = null;


        try {

            SAXBuilder builder = new SAXBuilder();
            builder.setValidation(false);
            // keine externen Entities/DTDs aus der Anfrage laden
            builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            byte[] stringBytes = requestcontext.getParameter().getBytes("UTF-8");
            ByteArrayInputStream bais = new ByteArrayInputStream(stringBytes);
            Document input = builder.build(bais);
            Element inputroot = input.getRootElement();
            info = inputroot.getChild("antrag");

            return info;

        } catch(Exception e) {
            log.error("Fehler in getAntragElement -> Antrag konnte nicht gelesen werden");
            log.error(e.toString());
            log.error("requestcontext.getParameter() = " + requestcontext.getParameter());
            throw  new Exception("Fehler in getAntragElement -> Antrag konnte nicht gelesen werden");

        }




    }

    /**
     * Returns the trimmed bauort text from searchinfo, or null when the parameter cannot be parsed
     * or searchinfo or bauort is missing; the resulting exception is caught and only logged. The
     * getters below follow the same pattern, and each call parses the full parameter again.
     */
    private String getBauortIdFromRequestContext(RequestContext requestcontext)  {

        String bauort = null;

        try {
            // Parsing uses neither dbmain nor pr, so a helper built without them is enough here.
            ProBaugHelperNg probaughelper = new ProBaugHelperNg(null, null);
            Element info = probaughelper.getSearchInfoElement(requestcontext);
            bauort = info.getChild("bauort").getTextTrim();

            log.debug("Bauort definiert : ");
            log.debug("Bauort = " + bauort);

        } catch (Exception e) {

            log.error("getTitelIdFromRequestContext: konnte Bauort nicht lesen " + requestcontext.getParameter());
        }

        return bauort;
    }

    /**
     * Trimmed anrede from searchinfo, or null on any failure, as for bauort.
     */
    private String getAnredeIdFromRequestContext(RequestContext requestcontext) {
        String anrede = null;

        try {
            ProBaugHelperNg probaughelper = new ProBaugHelperNg(null, null);
            Element info = probaughelper.getSearchInfoElement(requestcontext);
            anrede = info.getChild("anrede").getTextTrim();

            log.debug("Anrede definiert : ");
            log.debug("Anrede = " + anrede.toString());

        } catch (Exception e) {
            log.error("getAnredeFromRequestContext: konnte Anrede nicht lesen " + requestcontext.getParameter());
        }

        return anrede;
    }

    /**
     * Trimmed titel from searchinfo, or null on any failure.
     */
    private String getTitelIdFromRequestContext(RequestContext requestcontext) {
        String titel = null;

        try {
            ProBaugHelperNg probaughelper = new ProBaugHelperNg(null, null);
            Element info = probaughelper.getSearchInfoElement(requestcontext);
            titel = info.getChild("titel").getTextTrim();

            log.debug("Titel definiert : ");
            log.debug("Titel = " + titel.toString());

        } catch (Exception e) {
            log.error("getTitelIdFromRequestContext: konnte Titel nicht lesen " + requestcontext.getParameter());
        }

        return titel;
    }

    /**
     * A missing or unreadable ortsteil yields null, while one given as 0 yields an empty string,
     * so the two cases stay distinguishable.
     */
    private String getOrtsteilIdFromRequestContext(RequestContext requestcontext) {

        String ortsteil = null;

        try {
            ProBaugHelperNg probaughelper = new ProBaugHelperNg(null, null);
            Element info = probaughelper.getSearchInfoElement(requestcontext);
            ortsteil = info.getChild("ortsteil").getTextTrim();

            log.debug("Ortsteil definiert : ");
            log.debug("Ortsteil = " + ortsteil.toString());

        } catch (Exception e) {
            log.error("getOrtsteilIdFromRequestContext: konnte Ortsteil nicht lesen " + requestcontext.getParameter());
        }

        // '0' als Ortsteil ignorieren
        if (ortsteil != null && ortsteil.compareTo("0") == 0)
        {
            ortsteil = "";
        }

        return ortsteil;
    }

    /**
     * Trimmed gemarkung from searchinfo, or null on any failure.
     */
    private String getGemarkungIdFromRequestContext(RequestContext requestcontext) {

        String gemarkung = null;

        try {
            ProBaugHelperNg probaughelper = new ProBaugHelperNg(null, null);
            Element info = probaughelper.getSearchInfoElement(requestcontext);
            gemarkung = info.getChild("gemarkung").getTextTrim();

            log.debug("Gemarkung definiert : ");
            log.debug("Gemarkung = " + gemarkung);

        } catch (Exception e) {
            log.error("getGemarkungIdFromRequestContext: konnte Gemarkung nicht lesen " + requestcontext.getParameter());
        }

        return gemarkung;
    }

    /**
     * Trimmed strasse from searchinfo, or null on any failure.
     */
    private String getStrasseIdFromRequestContext(RequestContext requestcontext) {

        String strasse = null;

        try {
            ProBaugHelperNg probaughelper = new ProBaugHelperNg(null, null);
            Element info = probaughelper.getSearchInfoElement(requestcontext);
            strasse = info.getChild("strasse").getTextTrim();

            log.debug("Strasse definiert : ");
            log.debug("Strasse = " + strasse.toString());

        } catch (Exception e) {
            log.error("getStrasseIdFromRequestContext: konnte Strasse nicht lesen " + requestcontext.getParameter());
        }

        return strasse;
    }
}
