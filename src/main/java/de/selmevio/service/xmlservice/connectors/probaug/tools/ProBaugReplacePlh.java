/*
 * Builds a JDOM tree for one building-permit Vorgang and turns it into a map from placeholder
 * numbers to text, which callers fetch one number at a time. The constructor creates a
 * "bauantraege" root and, for a valid Vorgang, has ProBaugHelper append the "antrag" data under
 * it. On the first lookup InitPlhList reads that tree, the preferences, the request user and the
 * request's XML parameter, and fills the map; later lookups only read the map. When building the
 * map throws, GetPlhByNumber instead calls a public method named GetPlh plus the six-digit number
 * and passes it the tree.
 */
package de.selmevio.service.xmlservice.connectors.probaug.tools;

import de.selmevio.allg.tv.ProTvPlh;
import de.selmevio.allg.tv.ProTvReplacePlh;
import de.selmevio.allg.util.Helper;
import de.selmevio.service.xmlservice.connectors.DBMain;
import de.selmevio.service.xmlservice.connectors.RequestContext;
import de.selmevio.service.xmlservice.connectors.probaug.ProBaugPreferences;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class ProBaugReplacePlh extends ProTvReplacePlh {
    final private static Logger log = Logger.getLogger(ProBaugReplacePlh.class);
  
    /**
     * dbmain and pr go to the ProBaugHelper built in the constructor; pr also supplies the day
     * offset, the street layout, the fee properties and the Obergruppe used to choose the
     * Beteiligter.
     */
    private DBMain dbmain = null;
    /**
     * Null until the first lookup; InitPlhList fills it and GetPlhFromColl sets it back to null
     * when building throws. Keys are placeholder numbers, and a later put for the same key
     * replaces the earlier value.
     */
    private Map<Integer, ProTvPlh> plhlist = null;
    private ProBaugHelper probaughelper = null;
    private ProBaugPreferences pr = null;
    private ProBaugVorgang vorgang;
    private RequestContext requestcontext = null;
    /**
     * The constructor replaces this initial Document; InitPlhList and every GetPlh method reached
     * through reflection read the tree held here.
     */
    private Document doc = new Document();
    /**
     * Both values are copied from the Vorgang once, in the constructor, and are used only for 111
     * and 113, so later changes to the Vorgang do not reach them.
     */
    private String _kassenzeichen = "";
    private String _faelligkeit = "";
    
    /**
     * The Vorgang is used before anything else, so a null Vorgang ends in a NullPointerException.
     * Only the tree is built here; placeholder values are computed on the first lookup, so values
     * from pr and the request user are read at that later moment.
     */
    public ProBaugReplacePlh (DBMain dbmain, ProBaugPreferences pr, RequestContext requestcontext, ProBaugVorgang vorgang) throws Exception {
        this.vorgang = vorgang;
        this.dbmain = dbmain;
        this.pr = pr;
        this.requestcontext = requestcontext;
        this._kassenzeichen = this.vorgang.getKassenzeichen();
        this._faelligkeit = this.vorgang.getFaelligkeit();
    	this.probaughelper = new ProBaugHelper(this.dbmain, this.pr);

        // Starts each instance from an empty tree, whatever the field initializer created.
        this.doc = new Document();

        log.debug("start getChronologie");

        log.debug("fuege Root-Element in Dom ein");
        //wichtig Bauantraege
        Element root = new Element("bauantraege");
        // The root is attached before the validity check, so getRootElement works for an invalid
        // Vorgang too; lookups fail only later, when the root is asked for "antrag".
        this.doc.addContent(root);

        // Without a valid Vorgang the root stays empty, and the placeholder list then cannot be
        // built.
        if (vorgang.isValid() == true) {
        	log.debug("fuege Antragselement-Element in Dom ein");
    		// The Zusatzinfos object comes from a factory method on a new ProBaugHelperClasses
    		// instance, and setAll runs on it before it is passed on. addAntragsElementInDom gets
    		// the root, the Vorgang and these settings, and it appends the "antrag" element that
    		// InitPlhList reads.
    		de.selmevio.service.xmlservice.connectors.probaug.tools.ProBaugHelperClasses.Zusatzinfos zusatzinfos = new ProBaugHelperClasses().Zusatzinfosfactory();
    		zusatzinfos.setAll();
    		this.probaughelper.addAntragsElementInDom(requestcontext, root, this.vorgang, zusatzinfos);
        }
        
        log.debug("end getChronologie");
    }
    
    /**
     * Funktion befuellt den Platzhalter ph mit einem Wert
     * 
     * @param ph
     * @return ProTvPlh
     */
    public ProTvPlh getPlhValue (ProTvPlh ph) throws Exception {
        // Sets the value on the object passed in and returns that same object. An unknown number
        // yields an empty string; an exception from the fallback path in GetPlhByNumber reaches
        // the caller.
        ph.setValue(this.GetPlhByNumber(ph.getId()));
        return ph;
    } 

    /**
     * Methode, die den Platzhalter ph anhand der PlhNr sucht und gegeben
     * falls den Wert ermittelt
     * 
     * @param PlhNr
     * @return String
     * 
     */    
    private String GetPlhByNumber(Integer PlhNr) throws Exception {
        // Einlesen aller verfuegbaren Platzhalter in Map (nur bei erster Suche)
        // Suche in Map
        // Wenn gefunden, dann übergeben Wert zurueck
        // Schlaegt der Aufruf fehl, dann versuche GetPlhXXXXXX aufzurufen
        
    	String ret     = "";
    	String methodname = "";
    	
    	try {
            // GetPlhFromColl catches the lookup of an unknown number and returns an empty string.
            // The catch below is therefore reached only when the reflective call itself throws,
            // for example when building the map throws and the RuntimeException arrives wrapped in
            // an InvocationTargetException.
            methodname = "GetPlhFromColl";
            Method method = this.getClass().getMethod(methodname, new Class[] {Integer.class});
    		ret = (String)method.invoke(this, PlhNr);
    	} catch (Exception e) {
    		// Ermittel Methode
    		DecimalFormat df = new DecimalFormat("000000");
    		// The number is padded to six digits: 17 becomes "GetPlh000017" and 4206 becomes
    		// "GetPlh004206"; a number with more than six digits keeps all of them.
    		methodname = "GetPlh" + df.format(PlhNr);
    		// getMethod searches the runtime class and finds only public methods, so a subclass
    		// can supply them; the method must take exactly one Document. If there is none,
    		// NoSuchMethodException leaves this method, and an exception thrown inside the called
    		// method arrives as InvocationTargetException.
    		Method method = this.getClass().getMethod(methodname, new Class[] {Document.class});
    		// Rufe Methode
    		ret = (String)method.invoke(this, this.doc);
    	} 

    	
    	
        return ret;
    }
    
    /**
     * Ermittle Platzhalter
     * 
     * @param PlhNr
     * @return String
     */ 
    public String GetPlhFromColl(Integer PlhNr) {
    	
        String ret = "";

        // The map is built once, on the first lookup. Values such as the current date and time are
        // fixed at that moment and reused by every later lookup on this instance. A map whose
        // building threw is dropped, so the next lookup builds it again.
        if (this.plhlist == null) {
            try {
                InitPlhList();
            } catch (RuntimeException e) {
                this.plhlist = null;
                throw e;
            }
        }
        
        try {
        	// For a number that is not in the map, get returns null and getValue throws a
        	// NullPointerException, which is caught here, so the result stays empty. Numbers that
        	// InitPlhList fills only in some branches, such as 42, 77 or 140, read as empty when
        	// their branch did not run.
        	ret = ((ProTvPlh)this.plhlist.get(PlhNr)).getValue();
        } catch (Exception e) {
            log.debug("Kein Platzhalter mit ID: " + PlhNr + " gefunden!");
        }
        
        return ret;            
    }

    /*
     * 
     * 
     * 
     *  Hier sind alle PLatzhalter, die direkt im Datenhaushalt stehen
     *  
     *  
     * 
     * 
     */
    private void InitPlhList() {
   
    	// The map is assigned before any entry is added. If a later step throws, GetPlhFromColl
    	// drops it again.
    	this.plhlist = new HashMap<Integer, ProTvPlh>();
    	// Scratch buffer reused in turn for the street list (75), the applicant address (91), the
    	// salutation line (97), placeholder 140 and the address block of 191 and 192. Every later
    	// use resets it first; the street list starts from the empty value given here.
    	String strtemp="";
    	
        	log.debug("Ermittel PLH : 2");
        	// 2 holds today's date and 3 the current time as hours and minutes in 24-hour form,
        	// e.g. 14:05; both come from new Date() calls made while the map is built.
        	this.plhlist.put(2, new ProTvPlh(2, Helper.DatumWandeln(new Date())));

        	log.debug("Ermittel PLH : 3");
        	this.plhlist.put(3, new ProTvPlh(3, Helper.ZeitFormat(new Date(), "HH:mm")));

        	log.debug("Ermittel PLH : 11");
        	// 11, 13 and 14 get the same value: today plus pr.getPlus_X1() days, formatted with
        	// Helper.DatumWandeln.
        	this.plhlist.put(11, new ProTvPlh(11, Helper.DatumWandeln(Helper.DateAddDays(new Date(), this.pr.getPlus_X1()))));

        	log.debug("Ermittel PLH : 13");
        	this.plhlist.put(13, new ProTvPlh(13, Helper.DatumWandeln(Helper.DateAddDays(new Date(), this.pr.getPlus_X1()))));
        	
        	log.debug("Ermittel PLH : 14");
        	this.plhlist.put(14, new ProTvPlh(14, Helper.DatumWandeln(Helper.DateAddDays(new Date(), this.pr.getPlus_X1()))));
        	
        	log.debug("Ermittel PLH : 33");
        	// From here on most values come from the "antrag" element. JDOM's getChild returns
        	// null for a missing child, so a missing element ends the remaining steps, except
        	// inside the try blocks further down. The constructor adds "antrag" only for a valid
        	// Vorgang; without it this line already throws and the list is not kept.
        	// substring(6) keeps the text from the seventh character on, e.g. a ten-character
        	// value keeps its last four characters; a text shorter than six characters throws.
        	this.plhlist.put(33, new ProTvPlh(33, this.doc.getRootElement().getChild("antrag").getChild("eingangsdatum").getText().substring(6)));
        	
        	log.debug("Ermittel PLH : 34");
        	// 34 and 35 both hold the az text unchanged.
        	this.plhlist.put(34, new ProTvPlh(34, this.doc.getRootElement().getChild("antrag").getChild("az").getText()));
        	
        	log.debug("Ermittel PLH : 35");
        	this.plhlist.put(35, new ProTvPlh(35, this.doc.getRootElement().getChild("antrag").getChild("az").getText()));

        	log.debug("Ermittel PLH : 36");
        	// substring(2) drops the first two characters, so "abcd" becomes "cd"; a text shorter
        	// than two characters throws StringIndexOutOfBoundsException and the whole map is
        	// discarded.
        	this.plhlist.put(36, new ProTvPlh(36, this.doc.getRootElement().getChild("antrag").getChild("jahr").getText().substring(2)));

        	log.debug("Ermittel PLH : 37");
        	// 37 is the full eingangsdatum text, while 33 above keeps only its part from the
        	// seventh character on.
        	this.plhlist.put(37, new ProTvPlh(37, this.doc.getRootElement().getChild("antrag").getChild("eingangsdatum").getText()));
        	
        	log.debug("Ermittel PLH : 38");
        	// 38 to 41 come from four children of the "art" element; a missing "art" or child
        	// throws a NullPointerException that discards the map.
        	this.plhlist.put(38, new ProTvPlh(38, this.doc.getRootElement().getChild("antrag").getChild("art").getChild("sachgebiet").getText()));
        	
        	log.debug("Ermittel PLH : 39");
        	this.plhlist.put(39, new ProTvPlh(39, this.doc.getRootElement().getChild("antrag").getChild("art").getChild("antragsart").getText()));
        	
        	log.debug("Ermittel PLH : 40");
        	this.plhlist.put(40, new ProTvPlh(40, this.doc.getRootElement().getChild("antrag").getChild("art").getChild("vorhaben").getText()));
        	
        	log.debug("Ermittel PLH : 41");
        	this.plhlist.put(41, new ProTvPlh(41, this.doc.getRootElement().getChild("antrag").getChild("art").getChild("vorhabenmerkmal").getText()));

        	log.debug("Platzhalter für Antragsteller füllen");
            // anrede picks the branch for 42, 43, 77 and 78 below. If the element is missing or
            // its text is not a plain integer (surrounding spaces included), getChild or parseInt
            // throws; the exception is caught and anrede stays 0, which selects the default
            // branch.
            int anrede = 0;

        	try {
        		anrede = Integer.parseInt(this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("anrede").getChild("typ").getText());
        	} catch (Exception e) {
        		anrede = 0;
        	}
        	
        	String tmp = "";
        	String tmp2 = "";
        	
        	// Only 2 and 3 have their own branches; every other number, including the 0 from a
        	// failed parse and a parsed 1, takes the default.
        	switch (anrede) {

        	case 2: 
        		log.debug("jur. Person");
        		// 42 and 43 take the first pair that applies, checked in this order: zusatz1 and
        		// zusatz2 when zusatz2 is not blank, else nname and zusatz1 when zusatz1 is not
        		// blank, else the anrede bezeichnung and nname. Blank means empty after trim, so a
        		// zusatz2 of only spaces counts as empty.
        		if (this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("zusatz2").getText().trim().compareTo("") != 0)
        		{
        			log.debug("Ermittel PLH : 42a");
        			this.plhlist.put(42, new ProTvPlh(42, this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("zusatz1").getText()));
        			log.debug("Ermittel PLH : 43a");
        			this.plhlist.put(43, new ProTvPlh(43, this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("zusatz2").getText()));
        		}
        		else
        		{
        			if (this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("zusatz1").getText().trim().compareTo("") != 0)
        			{
        				log.debug("Ermittel PLH : 42b");
        				this.plhlist.put(42, new ProTvPlh(42, this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("nname").getText()));
        				log.debug("Ermittel PLH : 43b");
        				this.plhlist.put(43, new ProTvPlh(43, this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("zusatz1").getText()));
        			}
        			else
        			{
        				log.debug("Ermittel PLH : 42c");
        				this.plhlist.put(42, new ProTvPlh(42, this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("anrede").getChild("bezeichnung").getText()));
        				log.debug("Ermittel PLH : 43c");
        				this.plhlist.put(43, new ProTvPlh(43, this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("nname").getText()));
        			}
        		}        		
        		log.debug("Ermittel PLH : 77");
    			// Here 77 and 78 both hold the plain nname; 42 is filled only in this case 2
    			// branch and reads as empty for every other anrede.
    			this.plhlist.put(77, new ProTvPlh(77, this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("nname").getText()));
    			log.debug("Ermittel PLH : 78");
    			this.plhlist.put(78, new ProTvPlh(78, this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("nname").getText()));
        		break;
        		
        	case 3: 
        		log.debug("meherer Personen");
                // Case 3 fills 43 and 78 only when the trimmed bezeichnung is exactly "Eheleute";
                // any other bezeichnung leaves both unset, and case 3 never sets 77.
                if (this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("anrede").getChild("bezeichnung").getText().trim().compareTo("Eheleute") == 0)
                {
                	if (this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("zusatz1").getText().trim().compareTo("") != 0)
                    {
                         // The trimmed nname is compared with the untrimmed zusatz1, so a zusatz1
                         // with trailing spaces takes the else branch even when the names match.
                         if (this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("nname").getText().trim().compareTo(this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("zusatz1").getText()) == 0)
                         {
                        	 log.debug("Ermittel PLH : 43a");
                        	 tmp = this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("titelfrau").getText();
                        	 tmp = tmp + " " + this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("zusatz1").getText();
                        	 tmp = tmp + " und ";
                        	 tmp = tmp + this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("titelmann").getText();
                        	 tmp = tmp + " " + this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("vname").getText() + " " + this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("nname").getText();
                        	 tmp2 = this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("zusatz2").getText();
                        	 // With empty titles, zusatz1 "Z", vname "V" and nname "N", 43 becomes
                        	 // "Z und  V N": trim removes only the outer spaces, so an empty title
                        	 // leaves a double space inside.
                        	 this.plhlist.put(43, new ProTvPlh(43, tmp.trim()));
                        	 log.debug("Ermittel PLH : 78a");
                        	 this.plhlist.put(78, new ProTvPlh(78, tmp2.trim()));
                         }
                         else
                         {
                        	 log.debug("Ermittel PLH : 43b");
                        	 tmp = this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("titelmann").getText();
                        	 tmp = tmp + " " + this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("vname").getText();
                        	 tmp = tmp + " " +  this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("zusatz2").getText();
                        	 tmp = tmp + " und ";
                        	 tmp = tmp +  this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("titelfrau").getText();
                        	 tmp = tmp + " " + this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("zusatz1").getText() + " " + this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("nname").getText();
                        	 // Here 78 joins zusatz2 and nname with " und ", while in the branch
                        	 // above 78 is zusatz2 alone.
                        	 tmp2 =  this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("zusatz2").getText() + " und " + this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("nname").getText();
                        	 this.plhlist.put(43, new ProTvPlh(43, tmp.trim()));
                        	 log.debug("Ermittel PLH : 78b");
                        	 this.plhlist.put(78, new ProTvPlh(78, tmp2.trim()));
                         }
                    }
                	else
                	{
                        // This branch runs when zusatz1 is blank after trim. The first test then
                        // holds only when zusatz1 is not the empty string, so 43d is taken only
                        // for a zusatz1 made of spaces together with a blank nname and a blank
                        // zusatz2; every other case builds 43c from titelmann, vname and zusatz2.
                        if ((this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("nname").getText().trim().compareTo(this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("zusatz1").getText()) != 0)
                       		 && (this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("nname").getText().trim().compareTo("") == 0 )
                       		 && (this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("zusatz2").getText().trim().compareTo("") == 0 ))
                        {
                            	log.debug("Ermittel PLH : 43d");
                            	tmp = this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("titelmann").getText();
                            	tmp = tmp +  " " + this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("vname").getText();
                            	tmp = tmp +  " " + this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("zusatz2").getText();
                            	tmp = tmp +  " und ";
                            	tmp = tmp +  this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("titelfrau").getText();
                            	tmp = tmp +  " " + this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("nname").getText() + " " + this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("nname").getText(); 
                            	tmp2 =  this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("zusatz2").getText() + " und " + this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("nname").getText();
                				this.plhlist.put(43, new ProTvPlh(43, tmp.trim()));
                				log.debug("Ermittel PLH : 78d");
                				this.plhlist.put(78, new ProTvPlh(78, tmp2.trim()));
                        }
                        else
                        {
                            	log.debug("Ermittel PLH : 43c");
                            	tmp = this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("titelmann").getText();
                            	tmp = tmp +  " " + this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("vname").getText();
                            	tmp = tmp +  " " + this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("zusatz2").getText();
                            	tmp2 = this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("zusatz2").getText();
                            	this.plhlist.put(43, new ProTvPlh(43, tmp.trim()));
                            	log.debug("Ermittel PLH : 78c");
                            	this.plhlist.put(78, new ProTvPlh(78, tmp2.trim()));
                        }
                	}
        		}
        		break;
        	
        	default:
        		log.debug("normale Person");
    			log.debug("Ermittel PLH : 43");
    			// titelmann, vname and nname are joined with single spaces and trimmed. An empty
    			// titelmann leaves a leading space that trim removes, but an empty vname leaves a
    			// double space between the other two parts.
    			tmp =  this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("titelmann").getText() + " " + this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("vname").getText() + " " + this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("nname").getText();
    			this.plhlist.put(43, new ProTvPlh(43, tmp.trim()));
    			log.debug("Ermittel PLH : 77");
        		this.plhlist.put(77, new ProTvPlh(77, this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("nname").getText()));
        		log.debug("Ermittel PLH : 78");
        		// 78 is not trimmed, so an empty titelmann gives a value that starts with " und "
        		// followed by the nname.
        		this.plhlist.put(78, new ProTvPlh(78, this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("titelmann").getText() + " und " + this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("nname").getText()));
        		break;
        	}
        	
        	log.debug("Ermittel PLH : 44");
        	// 44 is str and hnr with one space between them and is not trimmed, so empty parts
        	// leave a bare space.
        	this.plhlist.put(44, new ProTvPlh(44, this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("str").getText() + " " + this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("hnr").getText()));
        	
        	log.debug("Ermittel PLH : 45");
        	// Here plz counts as absent when it is empty or all zeros, so "00000" also drops the
        	// postal code; a foreign one such as "1012 AB" is kept. 91 and the address block for 191
        	// compare the text with "0" instead, so they treat "00000" as present.
        	if (!this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("plz").getText().matches("0*"))
        	{
         		// A non-blank laenderkenzeichen goes in front with a hyphen: "XX", "1012 AB" and
         		// ort "O" give "XX-1012 AB O"; without it the result is "1012 AB O".
         		if (this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("laenderkenzeichen").getText().trim().compareTo("") != 0)
        		{
        			tmp = this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("laenderkenzeichen").getText() + "-" + this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("plz").getText() + " " + this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("ort").getText();
        		}else{
        			tmp = this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("plz").getText() + " " + this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("ort").getText();
        		}
        	
        	}
        	else
        	{
        		// Without a postal code only ort is used; the value is trimmed when it is stored.
        		tmp = this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("ort").getText();
        	}
        	this.plhlist.put(45, new ProTvPlh(45, tmp.trim()));
        	
        	log.debug("Ermittel PLH : 46");
        	this.plhlist.put(46, new ProTvPlh(46, this.doc.getRootElement().getChild("antrag").getChild("stamm_text1").getText()));
        	
        	log.debug("Ermittel PLH : 47");
        	this.plhlist.put(47, new ProTvPlh(47, this.doc.getRootElement().getChild("antrag").getChild("vorhabentext1").getText()));
        	
        	log.debug("Ermittel PLH : 48");
        	this.plhlist.put(48, new ProTvPlh(48, this.doc.getRootElement().getChild("antrag").getChild("vorhabentext2").getText()));
        	
        	log.debug("Ermittel PLH : 49");
        	this.plhlist.put(49, new ProTvPlh(49, this.doc.getRootElement().getChild("antrag").getChild("vorhabentext3").getText()));
        	
        	log.debug("Ermittel PLH : 50");
        	this.plhlist.put(50, new ProTvPlh(50, this.doc.getRootElement().getChild("antrag").getChild("vorhabentext4").getText()));
           
        	// Gemarkungen / Flure / Flurstuecke
        	// Je Eintrag: ab 51 die Gemarkung, ab 59 die Flur, ab 67 das Flurstueck
        	// In 4206 werden alle Gemarkungen / Flure / Flurstuecke zeilenweise angefuegt
        	log.debug("Gemarkungen");
        	String ph4206 = "";
        	// 131 to 133 are stored only when "katasterangaben" exists; 4206 is stored in every
        	// case and stays empty without it.
        	if (this.doc.getRootElement().getChild("antrag").getChild("katasterangaben") != null
        		&& this.doc.getRootElement().getChild("antrag").getChild("katasterangaben").getChildren("kataster") != null) {
        		
        		List items = this.doc.getRootElement().getChild("antrag").getChild("katasterangaben").getChildren("kataster");
        		log.error("Es wurden " + items.size() + " Gemarkungen angehaengt!");
                        
        		// Ermittel Bauorte / Gemarkungen / Flure in Liste
        		Integer i = 0;
        		String aktBauort = "";
        		String aktGemarkung = "";
        		String aktFlur = "";

        		String tmpBauort = "";
        		String tmpGemarkung = "";
        		String tmpFlur = "";
        		
        		// At most eight kataster entries are read, because i ends the loop at 8; later
        		// entries leave no trace in 51 to 74, in 4206 or in the lists 131 to 133.
        		for (Iterator j = items.iterator(); j.hasNext() && i < 8;) {
        			Element elItem = (Element) j.next();
        			
        			// Each entry adds one line that ends in a line feed, so 4206 ends with a
        			// newline whenever there is at least one entry.
        			ph4206 = ph4206 + "Gemarkung " + elItem.getChild("gemarkung_bezeichnung").getText() + " Flur " + elItem.getChild("flur").getText() + " Flurstück " + elItem.getChild("flurst").getText() + "\n";

        			// Entry i (0 to 7) goes to 51+i, 59+i and 67+i, so the third entry fills 53,
        			// 61 and 69; each range is eight keys wide and the ranges do not overlap.
        			this.plhlist.put(51 + i, new ProTvPlh(51 + i, elItem.getChild("gemarkung_bezeichnung").getText()));
        			this.plhlist.put(59 + i, new ProTvPlh(59 + i, elItem.getChild("flur").getText()));
        			this.plhlist.put(67 + i, new ProTvPlh(67 + i, elItem.getChild("flurst").getText()));
        			i++;
        			
        			// A value is appended only when it differs from the previous entry's value, so
        			// only consecutive repeats collapse: Bauorte A, A, B, A give "A, B, A" in 131.
        			// The same rule builds 132 and 133.
        			if (aktBauort.compareTo(elItem.getChild("bauort_bezeichnung").getText()) != 0) {
        				if (tmpBauort.compareTo("") != 0) {
        					tmpBauort = tmpBauort + ", ";
        				}
        				tmpBauort = tmpBauort + elItem.getChild("bauort_bezeichnung").getText();
        				aktBauort = elItem.getChild("bauort_bezeichnung").getText();
        			}
        			
        			if (aktGemarkung.compareTo(elItem.getChild("gemarkung_bezeichnung").getText()) != 0) {
        				if (tmpGemarkung.compareTo("") != 0) {
        					tmpGemarkung = tmpGemarkung + ", ";
        				}
        				tmpGemarkung = tmpGemarkung + elItem.getChild("gemarkung_bezeichnung").getText();
        				aktGemarkung = elItem.getChild("gemarkung_bezeichnung").getText();
        			}
        			if (aktFlur.compareTo(elItem.getChild("flur").getText()) != 0) {
        				if (tmpFlur.compareTo("") != 0) {
        					tmpFlur = tmpFlur + ", ";
        				}
        				tmpFlur = tmpFlur + elItem.getChild("flur").getText();
        				aktFlur = elItem.getChild("flur").getText();
        			}

        		}
        		this.plhlist.put(131, new ProTvPlh(131, tmpBauort));
        		this.plhlist.put(132, new ProTvPlh(132, tmpGemarkung));
        		this.plhlist.put(133, new ProTvPlh(133, tmpFlur));
        	}
        	log.debug("Ermittel PLH : 4206");
        	this.plhlist.put(4206, new ProTvPlh(4206, ph4206));        	
        	
                        		
        	// Ermittle Strassen (alle mit CR getrennt)
        	log.debug("Strassen");

        	// 75 is stored only when "strassen" exists; every street entry is used, with no limit,
        	// and entries are separated by CR LF.
        	if (this.doc.getRootElement().getChild("antrag").getChild("strassen") != null
              		&& this.doc.getRootElement().getChild("antrag").getChild("strassen").getChildren("strasse") != null) {
        		
              	// ermittle alle Strassen
              	List items = this.doc.getRootElement().getChild("antrag").getChild("strassen").getChildren("strasse");
            	log.error("Es wurden " + items.size() + " Strassen angehaengt!");
                     	
            	for (Iterator j = items.iterator(); j.hasNext();) {
            		Element elItem = (Element) j.next();
            		
            		if (strtemp != "") {
            			strtemp = strtemp + "\r\n";
            		}

            		// pr.Aufbau_StrassenPLH() chooses the layout and is asked again for each
            		// entry; any value other than 1 and 2 gives the Ortsteil layout. With 1,
            		// Bauort "B", street "S" and number "1" give "B, S 1".
            		if (this.pr.Aufbau_StrassenPLH() == 1) {
                  		// Aufbau_Str.PLH: Bauort, Strasse und Hausnummer
            			strtemp = strtemp + elItem.getChild("bauort_bezeichnung").getText() + ", " + elItem.getChild("strassen_bezeichnung").getText() + " " + elItem.getChild("hausnummer").getText();

            		} else if (this.pr.Aufbau_StrassenPLH() == 2) {
           		
                   		// Aufbau_Str.PLH: Bauort, Ortsteil, Strasse und Hausnummer
                   		strtemp = strtemp + elItem.getChild("bauort_bezeichnung").getText() + ", " + elItem.getChild("ortsteil_bezeichnung").getText() + ", " + elItem.getChild("strassen_bezeichnung").getText() + " " + elItem.getChild("hausnummer").getText();

                  	} else {
                  		// Aufbau_Str.PLH: Ortsteil, Strasse und Hausnummer
                  		strtemp = strtemp + elItem.getChild("ortsteil_bezeichnung").getText() + ", " + elItem.getChild("strassen_bezeichnung").getText() + " " + elItem.getChild("hausnummer").getText();
                  	}
                  	
            	}
            	
                this.plhlist.put(75, new ProTvPlh(75, strtemp));
        	}
                        		
        	log.debug("Ermittel PLH : 76");
        	// 76 is the raw anrede bezeichnung; unlike 190 it keeps a "~" value.
        	this.plhlist.put(76, new ProTvPlh(76, this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("anrede").getChild("bezeichnung").getText()));
        	
        	log.debug("Ermittel PLH : 79");
        	this.plhlist.put(79, new ProTvPlh(79, this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("zeichen").getText()));
           
        	log.debug("Ermittel PLH : 91");
        	// Antragsteller (Strasse, Ort)
        	strtemp="";
        	// An empty plz also takes this first form, because only the exact text "0" selects the
        	// other one. Example: str "S", hnr "1", laenderkenzeichen "XX", plz "P" and ort "O"
        	// give "S 1 XX - P O".
        	if (this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("plz").getText().compareTo("0") != 0)
        	{
        		//normale Postanschrift
        		strtemp = this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("str").getText();
        		strtemp = strtemp + " " +this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("hnr").getText();
        		if (this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("laenderkenzeichen").getText().compareTo("") != 0)
        		{
        			strtemp = strtemp + " " + this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("laenderkenzeichen").getText() + " -" ;
        		}
        		strtemp = strtemp + " " + this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("plz").getText();
        		strtemp = strtemp + " " + this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("ort").getText();
                
        	}
        	else
        	{
        		// Bauortsaenschrift
                strtemp = this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("str").getText();
                strtemp = strtemp + " " +this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("hnr").getText();                
                // The second form leaves out the plz and any laenderkenzeichen, giving "S 1 O" for
                // the values above.
                strtemp = strtemp + " " + this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("ort").getText();
        	}

        	
        	this.plhlist.put(91, new ProTvPlh(91, strtemp));
        	
        	log.debug("Ermittel PLH : 92");
        	// 92 reads "bauortname" directly under "antrag", not from the kataster or street
        	// entries.
        	this.plhlist.put(92, new ProTvPlh(92, this.doc.getRootElement().getChild("antrag").getChild("bauortname").getText()));
        	
        	log.debug("Ermittel PLH : 97");
        	// 97 is the bezeichnung, the titelmann only when it is not empty, and the nname,
        	// joined by single spaces; bezeichnung "B", no title and nname "N" give "B N".
        	strtemp = this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("anrede").getChild("bezeichnung").getText();
        	if (this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("titelmann").getText().compareTo("") != 0) { 
        		strtemp = strtemp + " " + this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("titelmann").getText();
        	}
        	strtemp = strtemp + " " + this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("nname").getText();
        	this.plhlist.put(97, new ProTvPlh(97, strtemp));
        	
            //Property ausgelesen
            if (this.pr.getStringProperty("Property", "BaulastGebuehr") != null)
        	{
        		log.debug("Ermittel PLH : 112");
        		this.plhlist.put(112, new ProTvPlh(112, this.pr.getStringProperty("Property", "BaulastGebuehr")));
        	}
    		
        	if (this.pr.getStringProperty("Property", "BaulastGebuehrNegativ") != null)
        	{
        		log.debug("Ermittel PLH : 114");
        		this.plhlist.put(114, new ProTvPlh(114, this.pr.getStringProperty("Property", "BaulastGebuehrNegativ")));
        	}               	
    		
    		log.debug("Ermittel PLH : 111");
    		// 111 and 113 use the values copied from the Vorgang in the constructor; 113 is the
    		// trimmed due date passed through Helper.DatumWandeln.
    		this.plhlist.put(111, new ProTvPlh(111, this._kassenzeichen.trim()));
    		log.debug("Ermittel PLH : 113");
    		this.plhlist.put(113, new ProTvPlh(113, Helper.DatumWandeln(this._faelligkeit.trim())));        	
        	
    		log.debug("Ermittel PLH : 80");
    		// 80 to 82 come from the request's user object and are read when the map is built.
    		this.plhlist.put(80, new ProTvPlh(80, this.requestcontext.getXmluser().getKTONR()));
               
    		log.debug("Ermittel PLH : 81");
    		this.plhlist.put(81, new ProTvPlh(81, this.requestcontext.getXmluser().getBLZ()));
            
    		log.debug("Ermittel PLH : 82");
    		this.plhlist.put(82, new ProTvPlh(82, this.requestcontext.getXmluser().getINST()));
       		
    		log.debug("Ermittel PLH : 128");
    		// 128 and 135 to 137 each read one element; a missing one ends the build like the
    		// steps above.
    		this.plhlist.put(128, new ProTvPlh(128, this.doc.getRootElement().getChild("antrag").getChild("og").getText()));

    		log.debug("Ermittel PLH : 135");
    		this.plhlist.put(135, new ProTvPlh(135, this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("tel").getText()));
            
    		log.debug("Ermittel PLH : 136");
    		this.plhlist.put(136, new ProTvPlh(136, this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("fax").getText()));
      		
    		log.debug("Ermittel PLH : 137");
    		this.plhlist.put(137, new ProTvPlh(137, this.doc.getRootElement().getChild("antrag").getChild("stamm_text2").getText()));
       		
       		log.debug("Vor Antragsteller 2");

       		log.debug("Ermittel PLH : 140");
       		// typ is the raw anrede typ text and is not parsed here, so a text such as "02" takes
       		// case 2 in the switch above but matches none of the comparisons below. A missing
       		// element here is not caught.
       		String typ = doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("anrede").getChild("typ").getText();
       		strtemp = "";
       		// 140 is set from vname for typ 1 and 2 and from the parts below for typ 3; any other
       		// typ leaves 140 unset, so it reads as empty.
       		if ((typ.compareTo("1") == 0) || (typ.compareTo("2") == 0)) {
       			this.plhlist.put(140, new ProTvPlh(140, this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("vname").getText()));
       		} else {
       			if ((typ.compareTo("3") == 0)) {
       				
       				if (this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("anrede").getChild("bezeichnung").getText().compareTo("Eheleute") == 0) {
       					if (this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("zusatz1").getText() != "") {
       						// zusatz2 must equal nname exactly. When it does, 140 is the optional
       						// titelmann, the nname, " und ", the optional titelfrau and zusatz1,
       						// so without titles it reads "N und Z".
       						if (this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("zusatz2").getText().equals(this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("nname").getText())) {
       							if (this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("titelmann").getText().compareTo("") != 0 ) {
       								strtemp = strtemp + this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("titelmann").getText() + " " ;
       							}
       							strtemp = strtemp + this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("nname").getText() ;
       							strtemp = strtemp + " und " ;
       							if (this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("titelfrau").getText().compareTo("") != 0 )
       							{
       								strtemp = strtemp + this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("titelfrau").getText() + " ";
       							}
       							strtemp = strtemp + this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("zusatz1").getText();

       						}
       						else
       						{
       							// Otherwise 140 joins vname and zusatz1 with " und "; if the
       							// zusatz1 check above fails, 140 is the vname alone.
       							strtemp = strtemp +this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("vname").getText();
       							strtemp = strtemp + " und ";
       							strtemp = strtemp +this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("zusatz1").getText();
       						}

       					}
       					else
       					{
       						strtemp = strtemp +this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("vname").getText();
       					}
       				}
       				else
       				{
       					// For typ 3 with any bezeichnung other than "Eheleute", 140 is vname and
       					// zusatz1 joined by " und ", untrimmed.
       					strtemp = strtemp +this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("vname").getText() + " und " + this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("zusatz1").getText(); 

       				}
       				
       				this.plhlist.put(140, new ProTvPlh(140, strtemp));
           		}
       		}

       		log.debug("Ermittel PLH : 141");
       		// 141 and 142 are plz and ort unchanged, with no test for "0".
       		this.plhlist.put(141, new ProTvPlh(141, this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("plz").getText()));
       		
       		log.debug("Ermittel PLH : 142");
       		this.plhlist.put(142, new ProTvPlh(142, this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("ort").getText()));
       	
       		
       		log.debug("Ermittel PLH : 187");
       		// 187 to 189 copy anredetv1, vname and nname unchanged.
       		this.plhlist.put(187, new ProTvPlh(187, this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("anredetv1").getText()));

       		log.debug("Ermittel PLH : 188");
       		this.plhlist.put(188, new ProTvPlh(188, this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("vname").getText()));

       		log.debug("Ermittel PLH : 189");
       		this.plhlist.put(189, new ProTvPlh(189, this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("nname").getText()));

       		String ph160 = "";
       		String ph161 = "";
       		String ph190 = "";
       		String ph191 = "";
       		String ph192 = "";
       		String ph193 = "";
       		String ph194 = "";
       		String ph195 = "";
       		String ph196 = "";
       		String ph197 = "";
       		String ph198 = "";
       		String ph199 = "";
       		
            // Up to five name lines for the applicant; each starts empty, so the joins below can
            // trim and test every line.
            String zeilen[] = new String[5]; // 0,1,2,3,4
       		for (int fti=0; fti<5; fti++) {
       			zeilen[fti] = "";
       		}

       		
       		if (typ.compareTo("2") == 0) {
       			log.debug("jur Person");
       			zeilen[0] = this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("nname").getText();
       			zeilen[1] = this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("zusatz1").getText();
       			zeilen[2] =this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("zusatz2").getText();
       			zeilen[3] = this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("vname").getText();
       			zeilen[4] = this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("zusatz3").getText();
       			ph197 = "";
       			ph198 = "";
       			log.debug("Ermittel PLH : 199a");
       			// 199 is anredetv1 for typ 2 and for single persons, and anredetv1, a space and
       			// anredetv2 for typ 3; 197 and 198 are empty on every path.
       			ph199 = this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("anredetv1").getText();        			
       		} else {
       			if (typ.compareTo("3") == 0) {
       				log.debug("mehere Personen");
       				String frau = "";
       				String mann = "";
       			
       				// Same tests as for 140: when zusatz2 equals nname, mann is the titelmann with
       				// vname and nname and frau is the titelfrau with zusatz1; otherwise mann ends
       				// with zusatz2 and frau with nname.
       				if (this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("anrede").getChild("bezeichnung").getText().compareTo("Eheleute") == 0) {
       					if (this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("zusatz1").getText() != "") {
       						if (this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("zusatz2").getText().equals(this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("nname").getText())) {
       							if (this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("titelmann").getText().compareTo("") != 0) {
       								mann = mann + this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("titelmann").getText() + " ";
       							}
       							mann = mann + this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("vname").getText() + " " +this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("nname").getText();
       							if (this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("titelfrau").getText().compareTo("") != 0) {
       								frau = frau + this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("titelfrau").getText() + " ";
       							}
       							frau = frau + this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("zusatz1").getText();
       						}
       						else
       						{
       							if (this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("titelmann").getText().compareTo("") != 0)
       							{
       								mann = mann + this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("titelmann").getText() + " " ;
       							}
       							mann= mann + this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("vname").getText() + " " + this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("zusatz2").getText();
       							
       							if (this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("titelfrau").getText().compareTo("") != 0)
       							{
       								frau = frau + this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("titelfrau").getText()+ " ";
       							}
       							frau = frau + this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("zusatz1").getText() + " " + 
       							this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("nname").getText();
       						}
       					}
       					else
       					{
       						mann = mann + this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("vname").getText();
       					}
       					// For "Eheleute" a filled frau line ends in " und" and the mann line follows as
       					// the second line.
       					zeilen[0] = (frau.compareTo("") != 0) ? frau + " und" : "";
                        zeilen[1] = mann;
       				}
       				else
       				{
       					// Other multi-person applicants put zusatz1 and nname on the first line
       					// and vname and zusatz2 on the second, each pair joined by one space and
       					// untrimmed.
       					mann = mann + this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("vname").getText() + " " + this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("zusatz2").getText();
       					frau = frau + this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("zusatz1").getText() + " " + this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("nname").getText();
       					zeilen[0] = frau;
       					zeilen[1]= mann;
       				}
       				ph197 = "";
        	        ph198 = "";
        	        log.debug("Ermittel PLH : 199b");
        			ph199 =  	this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("anredetv1").getText() + " " + 
        		 	this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("anredetv2").getText();
       			} else {
       				log.debug("einzelperson");
       				if (this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("titelmann").getText().compareTo("") != 0) {
       					zeilen[0] = zeilen[0] + this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("titelmann").getText() + " ";
       				}
       				zeilen[0] = zeilen[0] +  this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("vname").getText() + " " + this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("nname").getText();
       				zeilen[1] = this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("zusatz1").getText();
       				zeilen[2] = this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("zusatz2").getText();
       				ph197 = "";
        	        ph198 = "";
        	        log.debug("Ermittel PLH : 199");
        			ph199 =  	this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("anredetv1").getText();
       			}
       		}
       		
       		log.debug("Ermittel PLH : 193");
       		// 193 to 196 are copied unchanged from tel, fax, zeichen and email.
       		ph193 = this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("tel").getText();

       		log.debug("Ermittel PLH : 194");
       		ph194 = this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("fax").getText();

       		log.debug("Ermittel PLH : 195");
       		ph195 = this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("zeichen").getText();
       		
       		log.debug("Ermittel PLH : 196");
       		ph196 = this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("email").getText();

        	// 161 joins all five lines with single spaces and trims only the ends, so empty inner
        	// lines leave double spaces: lines "A", "", "B", "", "" give "A  B".
        	ph161 = zeilen[0].trim() +  " " + 
        			zeilen[1].trim() + " " + 
        			zeilen[2].trim() + " " +
                    zeilen[3].trim() + " " +
                    zeilen[4].trim(); 
        	ph161 = ph161.trim();

        	log.debug("Ermittel PLH : 160");
        	
        	// 160 puts the bezeichnung and a space in front of 161 and is not trimmed, so an empty
        	// bezeichnung leaves a leading space and a "~" bezeichnung stays in the text.
        	ph160 =  this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("anrede").getChild("bezeichnung").getText() + " " + ph161 ;
        	log.debug("Ermittel PLH : 190");
        	ph190 =  this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("anrede").getChild("bezeichnung").getText();
        	// Only 190 drops a bezeichnung that is "~" after trimming; 76, 97 and 160 keep it.
        	if (ph190.trim().compareTo("~") == 0)
        	{
        		ph190 = "";
        	}
        	
        	log.debug("Antragsteller 3");
        	strtemp = "";
        	// This block for 191 and 192 puts the plz on its own CR LF line in both forms and,
        	// unlike 91, keeps the plz in the second form too. Example: str "S", hnr "1", plz "0"
        	// and ort "O" give "S 1", CR LF, then "0 O".
        	if ( this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("plz").getText().compareTo("0") != 0) {
        		//normale Postanschrift
        		strtemp = this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("str").getText();
        		strtemp = strtemp + " " + this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("hnr").getText();
        		if (this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("laenderkenzeichen").getText().compareTo("") != 0) {
        			strtemp = strtemp + " " + this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("laenderkenzeichen").getText() + " -";
        		}
        		strtemp = strtemp + "\r\n" + this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("plz").getText();
        		strtemp = strtemp + " " + this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("ort").getText();
        	} else {
        		// Bauortsaenschrift
        		strtemp = this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("str").getText();
        		strtemp = strtemp + " " + this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("hnr").getText();                
        		strtemp = strtemp + "\r\n" + this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("plz").getText();
        		strtemp = strtemp + " " + this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("ort").getText();
        	}

           	ph191 = zeilen[0].trim() + ((zeilen[1].trim().compareTo("") != 0)?"\r\n" + zeilen[1].trim():"") + 
    				((zeilen[2].trim().compareTo("") != 0)?"\r\n" + zeilen[2].trim():"") + 
            		((zeilen[3].trim().compareTo("") != 0)?"\r\n" + zeilen[3].trim():"") + 
            		((zeilen[4].trim().compareTo("") != 0)? "\r\n" + zeilen[4].trim():"") + 
            		"\n" + strtemp;
           	
           	ph192 = zeilen[4].trim() + "\r\n" + strtemp;
           	ph192 = ph192.trim();

           	log.debug("Ermittel PLH : 160");
           	// These puts run on every path, so 160, 161 and 190 to 199 exist even when their
           	// values are empty.
           	this.plhlist.put(160, new ProTvPlh(160, ph160));
           	log.debug("Ermittel PLH : 161");
           	this.plhlist.put(161, new ProTvPlh(161, ph161));
           	log.debug("Ermittel PLH : 190");
           	this.plhlist.put(190, new ProTvPlh(190, ph190));
           	log.debug("Ermittel PLH : 191");
           	this.plhlist.put(191, new ProTvPlh(191, ph191));
           	log.debug("Ermittel PLH : 192");
           	this.plhlist.put(192, new ProTvPlh(192, ph192));
           	log.debug("Ermittel PLH : 193 ");
           	this.plhlist.put(193, new ProTvPlh(193, ph193));
           	log.debug("Ermittel PLH : 194");
           	this.plhlist.put(194, new ProTvPlh(194, ph194));
           	log.debug("Ermittel PLH : 195");
           	this.plhlist.put(195, new ProTvPlh(195, ph195));
           	log.debug("Ermittel PLH : 196");
           	this.plhlist.put(196, new ProTvPlh(196, ph196));
           	log.debug("Ermittel PLH : 197");
           	this.plhlist.put(197, new ProTvPlh(197, ph197));
           	log.debug("Ermittel PLH : 198");
           	this.plhlist.put(198, new ProTvPlh(198, ph198));
           	log.debug("Ermittel PLH : 199");
           	this.plhlist.put(199, new ProTvPlh(199, ph199));
           	
           	try {
           		log.debug("Ermittel PLH : 202");
           		// 202 is stored before 204 is read, so a missing antragsdatum leaves both absent,
           		// while a missing street key still leaves 202. 204 reads only the first "strasse".
           		// An exception here is dropped without logging.
           		plhlist.put(202, new ProTvPlh(202, this.doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("antragsdatum").getText()));

           		log.debug("Ermittel PLH : 203");
           		plhlist.put(204, new ProTvPlh(204, this.doc.getRootElement().getChild("antrag").getChild("strassen").getChild("strasse").getChild("strassen_schluessel").getText()));
           	} catch (Exception e) {}
           	
           	log.debug("Beteiligte");
           	// Set once a matching Beteiligter has been used, which ends the loop below; the values
           	// for 210 to 219 start empty and are stored even when nothing matches.
           	Boolean entw_gefuellt = false;
           	String ph210 = "";
           	String ph211 = "";
           	String ph212 = "";
           	String ph213 = "";
           	String ph214 = "";
           	String ph215 = "";
           	String ph216 = "";
           	String ph217 = "";
           	String ph218 = "";
           	String ph219 = "";
        	String zeilen_ast[] = new String[5]; // 0,1,2,3,4
        	for (int ij=0; ij<5; ij++) {
           			zeilen_ast[ij] = "";
        	}
        	
        	/*********************************************
        	 * 	          	B E T E I L I G T E
        	 ********************************************/
        	try {
           		// Any exception in this block is caught at its end; values already assigned for
           		// 210 to 219 stay and are stored below, so a failure midway can leave part of the
           		// Beteiligte data filled.
           		if (this.doc.getRootElement().getChild("antrag").getChild("beteiligte") != null
           				&& this.doc.getRootElement().getChild("antrag").getChild("beteiligte").getChildren("beteiligter") != null) {
        			
           			List items = this.doc.getRootElement().getChild("antrag").getChild("beteiligte").getChildren("beteiligter");
           			log.error("Es wurden " + items.size() + " Beteiligte angehaengt!");
                  	        
           			// Only the first Beteiligter whose adressobergruppe nr equals
           			// pr.getObergruppeFuerEntwurfsverfasser() is used, compared on the untrimmed
           			// text; a Beteiligter without "adressobergruppe" throws and ends the whole
           			// block.
           			for (Iterator j = items.iterator(); j.hasNext() && !entw_gefuellt;) {
           				Element elItem = (Element) j.next();
                  	
           				// als Entwurfsverfasser verwenden wir hier den ersten Beteiligten der eingestellten Obergruppe
           				if (elItem.getChild("adressobergruppe").getChild("nr").getText().compareTo(this.pr.getObergruppeFuerEntwurfsverfasser()) == 0) {
           					// typ is reused from the applicant section, whose use of it is already
           					// over; from here on it holds the Beteiligter's typ text.
           					typ = elItem.getChild("anrede").getChild("typ").getText();
                  				
           					//  210 - 219 Beteiligte
           					// 	210 = Adresszeilen
           					//	211 = Anrede
           					//	214 = Straße und Hnr
           					// 	215 = PLZ und Ort
           					//	217 = Zeichen
           					//	218 = Tel-Nr.
           					//	219 = Fax-Nr

           					if (typ.compareTo("2") == 0) {
           						zeilen_ast[0] = elItem.getChild("nname").getText();//zeile1
           						zeilen_ast[1] = elItem.getChild("zusatz1").getText();//zeile2
           						zeilen_ast[2] = elItem.getChild("zusatz2").getText();//zeile3
           						zeilen_ast[3] = elItem.getChild("vname").getText();//zeile4
           						zeilen_ast[4] = elItem.getChild("zusatz3").getText();//zeile5
           					} else if (typ.compareTo("3") == 0) {
           	       				String frau = "";
           	       				String mann = "";
           						//Mehrere
           						if (elItem.getChild("anrede").getChild("bezeichnung").getText().compareTo("Eheleute") == 0) {
           							if (elItem.getChild("zusatz1").getText() != "") {
           								if (elItem.getChild("zusatz2").getText().equals(elItem.getChild("nname").getText())) {
           									if (elItem.getChild("titelmann").getText().compareTo("") != 0) {
           										mann = mann + elItem.getChild("titelmann").getText() + " ";
           									}
           									mann = mann + elItem.getChild("vname").getText() + " " +elItem.getChild("nname").getText();
           									if (elItem.getChild("titelfrau").getText().compareTo("") != 0) {
           										frau = frau + elItem.getChild("titelfrau").getText() + " ";
           									}
           									frau = frau + elItem.getChild("zusatz1").getText();
           					       	 	} else {
           					       	 		if (elItem.getChild("titelmann").getText().compareTo("") != 0)
           					       	 		{
           					       	 			mann = mann + elItem.getChild("titelmann").getText() + " " ;
           					       	 		}
           					       	 		mann = mann + elItem.getChild("vname").getText() + " " + elItem.getChild("zusatz2").getText();
           					       	 	
           					       	 		if (elItem.getChild("titelfrau").getText().compareTo("") != 0) {
           					       	 			frau = frau + elItem.getChild("titelfrau").getText()+ " ";
           					       	 		}
           					       	 		frau = frau + elItem.getChild("zusatz1").getText() + " " + 
           					       	 					elItem.getChild("nname").getText();
           								}
           					       	 
           							} else {
           								mann = mann + elItem.getChild("vname").getText();
           							}
           							zeilen_ast[0] = (frau.compareTo("") != 0) ? frau + " und" : "";
           							zeilen_ast[1] = mann;
           						} else {
           							mann = mann + elItem.getChild("vname").getText() + " " + elItem.getChild("zusatz2").getText();
           							frau = frau + elItem.getChild("zusatz1").getText() + " " + elItem.getChild("nname").getText();
           							zeilen_ast[0] = frau;
           							zeilen_ast[1]= mann;
           						}
           					} else {
           						if (elItem.getChild("titelmann").getText().compareTo("") != 0) {
           							zeilen_ast[0] = zeilen_ast[0] + elItem.getChild("titelmann").getText() + " ";
           						}
           						zeilen_ast[0] = zeilen_ast[0] + elItem.getChild("vname").getText() + " " + elItem.getChild("nname").getText();
           						zeilen_ast[1] = elItem.getChild("zusatz1").getText();
           						zeilen_ast[2] = elItem.getChild("zusatz2").getText();
           					}
           					// 217 to 219 read "zeichen", "telefon" and "fax" of the Beteiligter;
           					// the applicant's phone comes from "tel" instead.
           					ph217 = elItem.getChild("zeichen").getText();
           					ph218 = elItem.getChild("telefon").getText();
           					ph219 = elItem.getChild("fax").getText();

           					ph211 = elItem.getChild("anrede").getChild("bezeichnung").getText();
           					// As with 190, a bezeichnung that is "~" after trimming becomes empty
           					// for 211.
           					if (ph211.trim().compareTo("~") == 0) {
           						ph211 = "";
           					}// Strasse ermitteln
           					strtemp = "";        						
           					String strhnr = "";     						
           					String plzort = "";
           						
           					if (elItem.getChild("plz").getText().compareTo("0") != 0) {
           						//normale Postanschrift
           						strtemp = elItem.getChild("str").getText();
           						strtemp = strtemp + " " + elItem.getChild("hnr").getText();
           						if (elItem.getChild("laenderkenzeichen").getText().compareTo("") != 0) {
        								strtemp = strtemp + " " + elItem.getChild("laenderkenzeichen").getText() + " -" ;
           						}
           						strtemp = strtemp + " " + elItem.getChild("plz").getText();
           						strtemp = strtemp + " " + elItem.getChild("ort").getText();
           					} else {
           						// Bauortsaenschrift
           						strtemp = elItem.getChild("str").getText();
           						strtemp = strtemp + " " + elItem.getChild("hnr").getText();                
           						strtemp = strtemp + " " + elItem.getChild("ort").getText();
           					} 
           						
           					           						
                               // 210 gets each non-empty trimmed line followed by a line feed, so
                               // it ends with a newline; lines "A", "", "B" give "A", LF, "B", LF.
                               for (int k=0; k<5; k++) {
                               	 	if (zeilen_ast[k].trim().compareTo("") != 0) {
                               	 		ph210 = ph210 + zeilen_ast[k].trim() + "\n";
                               	 	}
                               }
                               // Strasse/Hnr und PLZ/Ort des Entwurfsverfassers ermitteln
                             	strhnr = elItem.getChild("str").getText().trim();
                             	strhnr = strhnr + " " + elItem.getChild("hnr").getText().trim();
                             	strhnr = strhnr.trim();		
                             	ph214 = strhnr;
                             	 
                              	plzort = elItem.getChild("plz").getText().trim();
                             	plzort = plzort + " " + elItem.getChild("ort").getText().trim();
                             	plzort = plzort.trim();
                              	ph215 = plzort;
                              	 
                            	entw_gefuellt = true;  
                			}
           		}
           	}
        	} catch (Exception e) {
        		// Only the message is logged; the build goes on with the values assigned so far.
        		log.error("Fehler beim füllen der Platzhalter der Beteiligten: " + e.getMessage());
        	}
        
        	// 210 to 219 are stored on every path; 212, 213 and 216 are never assigned and stay
        	// empty.
        	this.plhlist.put(210, new ProTvPlh(210, ph210));
           	this.plhlist.put(211, new ProTvPlh(211, ph211));
           	this.plhlist.put(212, new ProTvPlh(212, ph212));
           	this.plhlist.put(213, new ProTvPlh(213, ph213));
           	this.plhlist.put(214, new ProTvPlh(214, ph214));
           	this.plhlist.put(215, new ProTvPlh(215, ph215));
           	this.plhlist.put(216, new ProTvPlh(216, ph216));
           	this.plhlist.put(217, new ProTvPlh(217, ph217));
           	this.plhlist.put(218, new ProTvPlh(218, ph218));
           	this.plhlist.put(219, new ProTvPlh(219, ph219));
           	     		
					
        log.debug("Vor lesen der 800er Plathalter in ReplacePLH");
        // 800er Plathalter auslesen
        try {
            log.debug(requestcontext.getParameter());
            // getInfoElement parses the request parameter as XML and returns its "searchinfo"
            // child. A parse failure, or a null result that makes info.getChild throw, is caught
            // at the end of this block, and the build goes on without request placeholders.
            Element info = this.getInfoElement(requestcontext);

            log.debug("Nach getInfoElement");
            if ( info.getChild("platzhalter") != null) {
              	log.debug("Es wurden Platzhalter gefunden");
                Element plh = info.getChild("platzhalter");
                if ( plh.getChildren("item") != null) {
                   	List items = plh.getChildren("item");
                   	log.error("Es wurden " + items.size() + " Platzhalter angehaengt!");
                    
                   	// Each item is read on its own: an item with a non-numeric or absent id is
                   	// logged and skipped, and the remaining items are still read.
                   	for (Iterator j = items.iterator(); j.hasNext();) {
                   		try {
                        	Element elItem = (Element) j.next();
                  			log.info(elItem.getChild("id").getValue());
                  			log.info(elItem.getChild("value").getValue());
                  			// put replaces any value computed above for the same number, so a
                  			// request item overrides it; the global values from 4300 on are stored
                  			// after this loop, so a request item cannot override them.
                  			this.plhlist.put(Integer.parseInt(elItem.getChild("id").getValue()), new ProTvPlh(Integer.parseInt(elItem.getChild("id").getValue()), elItem.getChild("value").getValue()));
                   		} catch (Exception e) {
                   			log.info(e.toString());
                   		}
                   	}    
                }
            }
        } catch (Exception e) {
        	log.error("");
        }
        
		// Globale Platzhalter 4300ff setzen
		this.plhlist.put(4300, new ProTvPlh(4300, this.requestcontext.getXmluser().getLOGIN()));
		// 4300 to 4308 and 4400 to 4406 are copied from the request's user object at build time;
		// 4305 is always empty.
		this.plhlist.put(4301, new ProTvPlh(4301, this.requestcontext.getXmluser().getSECPWD()));
		this.plhlist.put(4302, new ProTvPlh(4302, this.requestcontext.getXmluser().getVNAME()));
		this.plhlist.put(4303, new ProTvPlh(4303, this.requestcontext.getXmluser().getNNAME()));
		this.plhlist.put(4304, new ProTvPlh(4304, this.requestcontext.getXmluser().getANSCHRIFT()));

		// Wird nicht uebergeben
		this.plhlist.put(4305, new ProTvPlh(4305, ""));

		this.plhlist.put(4306, new ProTvPlh(4306, this.requestcontext.getXmluser().getPLZ()));
		this.plhlist.put(4307, new ProTvPlh(4307, this.requestcontext.getXmluser().getORT()));
		this.plhlist.put(4308, new ProTvPlh(4308, this.requestcontext.getXmluser().getMAIL()));

			
		this.plhlist.put(4400, new ProTvPlh(4400, this.requestcontext.getXmluser().getANREDE()));
		this.plhlist.put(4401, new ProTvPlh(4401, this.requestcontext.getXmluser().getTITEL()));
		this.plhlist.put(4402, new ProTvPlh(4402, this.requestcontext.getXmluser().getFIRMA1()));
		this.plhlist.put(4403, new ProTvPlh(4403, this.requestcontext.getXmluser().getFIRMA2()));
		this.plhlist.put(4404, new ProTvPlh(4404, this.requestcontext.getXmluser().getLKZ()));
		this.plhlist.put(4405, new ProTvPlh(4405, this.requestcontext.getXmluser().getTEL()));
		this.plhlist.put(4406, new ProTvPlh(4406, this.requestcontext.getXmluser().getFAX()));
		}
    
    /**
     * Returns the "searchinfo" child of the parsed root, or null when the root has none. The
     * parameter is read from the argument, not from the field.
     */
    public Element getInfoElement(RequestContext requestcontext) throws Exception{
      Element info = null;
      
      try
      {
    		SAXBuilder builder = new SAXBuilder();
    		// keine externen Entitaeten aufloesen
    		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
    		// External general and parameter entities and external DTD loading are turned off
    		// before build runs, so the parser does not fetch anything outside the given text.
    		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    		builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
     		// The text is converted to UTF-8 bytes and parsed from those; a null parameter throws
     		// here and is reported through the catch below.
     		byte[] stringBytes = requestcontext.getParameter().getBytes("UTF-8");
    		ByteArrayInputStream bais = new ByteArrayInputStream(stringBytes);
      //Daten in JDOM Dokument einlesen
    		Document input = builder.build(bais);
        
      //Root-Element suchen
    		Element inputroot = input.getRootElement();

      //info anhand Namen searchinfo setzen
    		info = inputroot.getChild("searchinfo");
      
    		return info;
      }
      catch (Exception e) 
      {
    	  log.error("Fehler in getSearchInfoElement -> searchinfo konnte nicht gelesen werden");
    	  log.error(e.toString());
          log.error("requestcontext.getParameter() = " + requestcontext.getParameter());
          // Every failure becomes a new Exception with a fixed message and without the original as
          // its cause; the details appear only in the log lines above.
          throw new Exception("Fehler in getInfoElement -> info konnte nicht gelesen werden");
      }    
    }
}
