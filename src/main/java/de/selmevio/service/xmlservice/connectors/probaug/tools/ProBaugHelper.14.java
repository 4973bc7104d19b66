package de.selmevio.service.xmlservice.connectors.probaug.tools;

import de.selmevio.allg.tv.ProTvPlh;
import de.selmevio.allg.util.Helper;
import de.selmevio.allg.util.file.FileUtil;
import de.selmevio.service.xmlservice.connectors.DBMain;
import de.selmevio.service.xmlservice.connectors.RequestContext;
import de.selmevio.service.xmlservice.connectors.exceptions.ConnectorException;
import de.selmevio.service.xmlservice.connectors.probaug.ProBaugPreferences;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class ProBaugHelper {

	private static final Logger log = Logger.getLogger(ProBaugHelper.class);

	private DBMain dbmain = null;

	private ProBaugPreferences pr = null;
	
	private ProBaugAllg probaugallg = null;


	

	/**
	 * Erzeugt das Vorlagendokument
	 * 
	 * @param requestcontext
	 * @param curElement
	 * @throws Exception
	 */
	public void createVorlagenFile(RequestContext requestcontext,Element curElement) throws Exception
	{
		log.debug("start createVorlagenFile");
		
		ProBaugVorgang vorgang = new ProBaugVorgang(requestcontext,dbmain,pr);
		
		Element info = this.getSearchInfoElement(requestcontext);
		
    	String template = info.getChild("file").getTextTrim();
    	
		log.debug("Erzeuge Dokument von Vorlage : " + template);
		
    	if (template.compareTo("") != 0)
    	{
    		log.debug("Instanziere Textverarbeitung");

    		ProBaugTextverarbeitung tv = new ProBaugTextverarbeitung(dbmain,pr);

    		
    		
    		log.debug("Erzeuge Dokument");
    		
            String kassenzeichen = "";
            

            if (pr.getGebuehrenPlatzhalter().compareTo("") != 0)
            {
                try
                {
                	Element plhvalues = this.getSearchInfoElement(requestcontext);
                	
            		
                    if (plhvalues.getChild("platzhalter") != null)
                    {

                        Element plh = plhvalues.getChild("platzhalter");
                        
                        if (plh.getChildren("item") != null)
                        {
                            List<Element> items = plh.getChildren("item");
                            log.error("Es wurden " + items.size() + " Platzhalter angehaengt!");
                            Iterator<Element> j = items.iterator();
                            {
                                while (j.hasNext())
                                {
                                    try
                                    {
                                        Element elItem = (Element)j.next();
                                        log.info(elItem.getChild("id").getValue());
                                    }
                                    catch (Exception e)
                                    {
                                    	log.info(e.toString());
                                    }
                                }
                            }
                        }
                    }
                }
                catch (Exception e)
                {
                	log.error("");
                }
            }
    		
    		
    		tv.createDocumentFromTemplate(requestcontext,curElement, vorgang, template);

    	}
		
    	log.debug("end createVorlagenFile");
	}

	/**
	 * liest alle Platzhalter aus dem Vorlagendokument
	 * 
	 * @param requestcontext
	 * @param curElement
	 * @throws Exception
	 */
	public void checkVorlagenFile(RequestContext requestcontext,Element curElement) throws Exception
	{
		log.debug("start createVorlagenFile");
		
		ProBaugVorgang vorgang = new ProBaugVorgang(requestcontext,dbmain,pr);
		
		Element info = this.getSearchInfoElement(requestcontext);
		
    	String template = info.getChild("file").getTextTrim();
    	
		log.debug("Erzeuge Dokument von Vorlage : " + template);
		
		Element mainElement = new Element("questionaire");
		
    	if (template.compareTo("") != 0)
    	{
    		log.debug("Instanziere Textverarbeitung");

    		ProBaugTextverarbeitung tv = new ProBaugTextverarbeitung(dbmain,pr);

    		
    		
    		log.debug("Erzeuge Dokument");
    		
            
    		List<ProTvPlh> items = tv.getAllPlhFromTemplate(requestcontext,curElement, template);
    		log.debug("Anzahl Platzhalter : " + items.size());
    		for (ProTvPlh proTvPlh :items)
    		{
    			if(proTvPlh.getId() >= 800 && proTvPlh.getId() < 900)
    			{
        			Element qElement = new Element("item");
        			qElement.addContent(new Element("id").setText(proTvPlh.getId().toString()));
        			qElement.addContent(new Element("caption").setText(pr.getPlhCaption(proTvPlh.getId())));
        			mainElement.addContent(qElement);
    			}
    		}

    	}
    	curElement.addContent(mainElement);
		
    	log.debug("end createVorlagenFile");
	}

	/**
	 * Erzeuge Bescheid-Datei für Vorgang aus angegebenem Bescheid-Dokument
	 * 
	 * @param requestcontext
	 * @param curElement
	 * 
	 * @throws Exception
	 */
	public void createBescheidFile(RequestContext requestcontext,Element curElement) throws Exception
	{
		log.debug("start createBescheidFile");
		
		ProBaugVorgang vorgang = new ProBaugVorgang(requestcontext,dbmain,pr);
		
		Element info = this.getSearchInfoElement(requestcontext);
		
    	String template = info.getChild("file").getTextTrim();
    	
		log.debug("Erzeuge Dokument von Vorlage : " + template);
		
    	if (template.compareTo("") != 0)
    	{
    		log.debug("Instanziere Textverarbeitung");

    		ProBaugTextverarbeitung tv = new ProBaugTextverarbeitung(dbmain,pr);

    		
    		
    		log.debug("Erzeuge Dokument");
    		
            String kassenzeichen = "";
            

            if (pr.getGebuehrenPlatzhalter().compareTo("") != 0)
            {
                try
                {
                	Element plhvalues = this.getSearchInfoElement(requestcontext);
                	
            		
                    if (plhvalues.getChild("platzhalter") != null)
                    {

                        Element plh = plhvalues.getChild("platzhalter");
                        
                        if (plh.getChildren("item") != null)
                        {
                            List<Element> items = plh.getChildren("item");
                            log.error("Es wurden " + items.size() + " Platzhalter angehaengt!");
                            Iterator<Element> j = items.iterator();
                            {
                                while (j.hasNext())
                                {
                                    try
                                    {
                                        Element elItem = (Element)j.next();
                                        log.info(elItem.getChild("id").getValue());
                                        
                                        if (pr.getGebuehrenPlatzhalter().compareTo(elItem.getChild("id").getValue()) == 0)
                                        {

                                  		    // Jahr bestimmen 
                                    		Calendar cal = Calendar.getInstance();
                            				cal.setTime(new Date());
                            				Integer jahr = cal.get(Calendar.YEAR);
                                        	
                                        	String hhstelle = pr.getHHStelle(Integer.parseInt(elItem.getChild("id").getValue()));
                                        	String gebuehrenart = pr.getGebuehrenart(Integer.parseInt(elItem.getChild("id").getValue()));
                                        	String gebuehrentext = pr.getGebuehrentext(Integer.parseInt(elItem.getChild("id").getValue()));
                                        	String gebuehrenfaelligkeit= pr.getGebuehrenfaelligkeit(Integer.parseInt(elItem.getChild("id").getValue()));

                                        	if (hhstelle.compareTo("") != 0)
                                        	{
                                        		// Kassenzeichen je nach Einstellung zum Bauort des Vorgangs lesen
                                        		if (pr.isKassenzeichenZuBauort())
                                        		{
                                        			vorgang.setKassenzeichen(this.leseFreiesKassenzeichenZuBauort(Long.parseLong(jahr.toString()),hhstelle,this.leseBauortZuVorgang(vorgang)));

                                        		}
                                        		else
                                        		{
                                        			vorgang.setKassenzeichen(this.leseFreiesKassenzeichen(Long.parseLong(jahr.toString()),hhstelle));

                                        		}
                                        		
                                        		if (vorgang.getKassenzeichen().compareTo("") != 0)
                                        		{
                                        			
                                        			this.schreibeSollstellung(vorgang,Long.parseLong(jahr.toString()),hhstelle,vorgang.getKassenzeichen(),gebuehrenart,elItem.getChild("value").getValue(), gebuehrentext, gebuehrenfaelligkeit);
                                        			// Faelligkeit auf ganze Vorgang uebertragen.
                                   					vorgang.setFaelligkeit(Helper.DatumWandeln(GetFaelligkeit(gebuehrenfaelligkeit)));

                                        		}

                                        	}
                                            
                                            break;

                                        }
                                    }
                                    catch (Exception e)
                                    {
                                    	log.info(e.toString());
                                    }
                                }
                            }
                        }
                    }
                }
                catch (Exception e)
                {
                	log.error("");
                }
            }


    		FileUtil fu = new FileUtil(template,pr.getSmbDomain(),pr.getSmbUser(),pr.getSmbPassword(),pr.getLmCompatibility(),pr.getSmbHostname(),pr.isIgnoreCifs(),pr.isIgnoreResolveOrder());
    		String name = fu.getFileName(); 
    		
    		
    		tv.createDocumentFromTemplate(requestcontext,pr.getMedienGruppeFuerBescheid(),"Originalbescheid-" + name, vorgang, template,false,true,false);

    		this.schreibeNotify("Ein Bescheid wurde von "+requestcontext.getXmluser().getLOGIN()+" erstellt.",vorgang);
            

    	}
		
    	log.debug("end createBescheidFile");
	}

	
	/**
	 * Lese Bauort zum aktuellen Vorgang
	 * 
	 * @param vorgang
	 * 
	 * @return
	 * 
	 * @throws Exception
	 */
	private String leseBauortZuVorgang(ProBaugVorgang vorgang) throws Exception
	{
		log.debug("start leseBauortZuVorgang");
		
		String ret = "";
		
		
	    // SQL-Satement erzeugen
		String sqlstr = "SELECT * FROM BAUG WHERE FELD1 = ? AND FELD2 = ? AND FELD3 = ?";

		log.debug(sqlstr);

		PreparedStatement stmt = dbmain.getActiveConnection().prepareStatement(sqlstr);

		try
		{
			stmt.setObject(1, vorgang.getJahr());
			stmt.setString(2, vorgang.getOg());
			stmt.setObject(3, vorgang.getAz());

	    	ResultSet rs = stmt.executeQuery();
	    	
	        if (rs.next())
	        {

	    	   log.debug("Bauort lesen");
	           
	           ret = Helper.getStringValue(rs,"FELD18").trim();

	           log.debug("gefundener Bauort : " + ret);
	        }
		}
		finally
		{
		    // Statement freigeben
			stmt.close();
		}

		
		log.debug("end leseBauortZuVorgang");
		return ret;
	}

	/**
	 * liest alle Platzhalter aus dem Bescheid-Dokument
	 * 
	 * @param requestcontext
	 * @param curElement
	 * @throws Exception
	 */
	public void checkBescheidFile(RequestContext requestcontext,Element curElement) throws Exception
	{
		log.debug("start checkBescheidFile");
		
		ProBaugVorgang vorgang = new ProBaugVorgang(requestcontext,dbmain,pr);
		
		Element info = this.getSearchInfoElement(requestcontext);
		
    	String template = info.getChild("file").getTextTrim();
    	
		log.debug("Erzeuge Dokument von Vorlage : " + template);
		
		Element mainElement = new Element("questionaire");
		
    	if (template.compareTo("") != 0)
    	{
    		log.debug("Instanziere Textverarbeitung");

    		ProBaugTextverarbeitung tv = new ProBaugTextverarbeitung(dbmain,pr);

    		
    		
    		log.debug("Erzeuge Dokument");
    		
            
    		List<ProTvPlh> items = tv.getAllPlhFromTemplate(requestcontext,curElement, template);
    		log.debug("Anzahl Platzhalter : " + items.size());
    		for (ProTvPlh proTvPlh :items)
    		{
    			if(proTvPlh.getId() >= 800 && proTvPlh.getId() < 900)
    			{
        			Element qElement = new Element("item");
        			qElement.addContent(new Element("id").setText(proTvPlh.getId().toString()));
        			qElement.addContent(new Element("caption").setText(pr.getPlhCaption(proTvPlh.getId())));
        			mainElement.addContent(qElement);
    			}
    		}

    	}
    	curElement.addContent(mainElement);
		
    	log.debug("end checkBescheidFile");
	}

	/**
	 * schreibe den Empfaengerbezogenen Beteiligungswunsch in die DB
	 *  
	 * @param requestcontext
	 * @param curElement
	 * 
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public void schreibeBeteiligungswunsch(RequestContext requestcontext,Element curElement) throws Exception
	{
		log.debug("start schreibeBeteiligungswunsch");
		
		String sqlstr = "";
		
		Element info = this.getInfoElement(requestcontext);
		
		if (info.getContentSize() > 0)
		{
			Iterator<Element> i = info.getChildren().iterator();
			while (i.hasNext())
			{
				Element tmp = (Element)i.next();
				
		    	Long az = Long.parseLong(tmp.getAttribute("az").getValue().trim());
		    	String og = tmp.getAttribute("og").getValue().trim();
		    	Long jahr = Long.parseLong(tmp.getAttribute("jahr").getValue().trim());
		    	ProBaugVorgang vorgang = new ProBaugVorgang(dbmain,az,og,jahr);
		    	
			    if (az != 0L && og.compareTo("") != 0 && jahr != 0L)
			    {
			    	List<ProBaugHelperClasses.Amt> aemter = probaugallg.getAemterZuBenutzerAsList(requestcontext);
			    	
			    	if (aemter.size() > 0)
			    	{
				    	long nr = leseFreieBeteiligungsnummer(vorgang,true);
				    	
				    	if (nr == 1L)
				    	{
				    		nr = 101L;
				    	}
				    	
				    	// Pruefe ob Dummy-Stelle vorhanden ist
				    	boolean isAemterDummy = false;
				    	Iterator<ProBaugHelperClasses.Amt> j = aemter.iterator();
				    	while (j.hasNext() && !isAemterDummy)
				    	{
				    		ProBaugHelperClasses.Amt amt = (ProBaugHelperClasses.Amt)j.next();
				    		
				    		if (amt.getId().compareToIgnoreCase(pr.getAemterDummy()) == 0)
				    		{
				    			isAemterDummy = true;
				    		}
				    		
				    	}
				    	
				    	
				    	if (!isAemterDummy)
				    	{
				    		log.debug("AemterDummy ist nicht enthalten");
				    	
				    		j = aemter.iterator();
				    		
				    		while (j.hasNext())
				    		{
				    			ProBaugHelperClasses.Amt amt = (ProBaugHelperClasses.Amt)j.next();
				    			
				    			if (amt.getId().trim().compareTo("") != 0)
				    			{
				    			
						    		sqlstr = "INSERT INTO BAUT2 VALUES " +
						    		         "(" + jahr + ", " +
						    		         "'" + Helper.StringMitApostroph(og) + "', " +
						    		         az + ", "+
						    		         nr + ", "+
						    		         "'" + amt.getId() + "', " +
						    		         "'          ', " +
						    		         "'    ', " +
						    		         "'          ', " +
						    		         "'', " +
						    		         "0, " +
						    		         "'X', " +
						    		         "'    ', " +
						    		         "'          ', " +
						    		         "1, " +
						    		         "'          ',"+
						    		         "0, " +
						    		         "'N' " +
						    		         ")";
		
							        try
							        {
		
							           	log.debug(sqlstr);
		
							           	Statement stmt = dbmain.getActiveStatement();
		
							           	stmt.execute(sqlstr);
		
							           	dbmain.releaseStatement(stmt);
		
							           	this.schreibeNotify("Das Amt " + amt.getName() + " hat sich zur Beteiligung vorgemerkt.",vorgang);
		
							           	nr = nr + 1L;
	
		
							        }
		                            catch (Exception e)
							        {
		                               
		                                log.info(sqlstr);
							        	log.info(e.toString());
							            throw new ConnectorException("Beteiligungswunsch konnte nicht gespeichert werden (Position 1)!");
		
							        }

				    			}

				    		}
				    	}
				    	else
				    	{
				    		log.debug("AemterDummy ist enthalten");	
				    		
				    		sqlstr = "INSERT INTO BAUT2 VALUES " +
				    		         "(" + jahr + ", " +
				    		         "'" + Helper.StringMitApostroph(og) + "', " +
				    		         az + ", "+
				    		         nr + ", "+
				    		         "'" + pr.getAemterDummy() + "', " +
				    		         "'          ', " +
				    		         "'    ', " +
				    		         "'          ', " +
				    		         "'', " +
				    		         "0, " +
				    		         "'X', " +
				    		         "'    ', " +
				    		         "'          ', " +
				    		         "1, " +
				    		         "'          '," +
									 "0, " +
									 "'N'" +
				    		         ")";
	
					        try
					        {
	
					           	log.debug(sqlstr);
	
					           	Statement stmt = dbmain.getActiveStatement();
	
					           	stmt.execute(sqlstr);
	
					           	dbmain.releaseStatement(stmt);
	
					           	this.schreibeNotify("Das Amt " + pr.getAemterDummy() + " hat sich zur Beteiligung vorgemerkt.",vorgang);
					        }
	                        catch (Exception e)
					        {
	                           
	                            log.info(sqlstr);
					        	log.info(e.toString());
					            throw new ConnectorException("Beteiligungswunsch konnte nicht gespeichert werden (Position 1)!");
	
					        }
				    	}
				    	
				    	
				    	// ANTRAGS-Informationen immer mit uebergeben
						this.addAntragsElementInDom(requestcontext,curElement,vorgang,new ProBaugHelperClasses().Zusatzinfosfactory());
			    	}
			    	else
			    	{
			    		throw new Exception("schreibeBeteiligungswunsch -> Benutzer ist keinem Amt zugeordnet!");
			    	}
		    	
			    }
			 }
		}
		log.debug("end schreibeBeteiligungswunsch");
	}
	/**
	 * schreibe einen fehlende Unterlage
	 *  
	 * @param requestcontext
	 * @param curElement
	 * 
	 * @throws Exception
	 */
	public void schreibeFehlendeUnterlage(RequestContext requestcontext,Element curElement) throws Exception
	{
		log.debug("start schreibeFehlendeUnterlage");
		
		String sqlstr = "";
		
		log.debug("1");
		Element info = this.getInfoElement(requestcontext);
		log.debug("2");
		
		
		Long az = Long.parseLong(info.getAttribute("az").getValue().trim());
		log.debug("3");
		String og = info.getAttribute("og").getValue().trim();
		log.debug("4");
		Long jahr = Long.parseLong(info.getAttribute("jahr").getValue().trim());
		log.debug("5");
		Long fuid = Long.parseLong(info.getAttribute("fuid").getValue().trim());
		log.debug("6");
		
		ProBaugVorgang vorgang = new ProBaugVorgang(dbmain,az,og,jahr);
		
		try
		{
			
			List<ProBaugHelperClasses.File> files = new ArrayList<ProBaugHelperClasses.File>();

			if (info.getChild("files") != null)
			{
				
				if (info.getChild("files").getChildren("file") != null)
				{

					log.debug("Dateien wurden angehaengt!");
				
					List<?> localfiles = info.getChild("files").getChildren("file");
					log.debug("Es wurden " + localfiles.size() + " Dateien angehaengt!");

					DateFormat dfmt = new SimpleDateFormat("yyyy.MM.dd");

	                // SQL-Satement erzeugen
					sqlstr = "UPDATE BGFU1 SET FELD9 = " + localfiles.size() + "," +
							                  "FELD16 = " + localfiles.size() + ", " +  
							                  "FELD10 ='" + dfmt.format(new Date()) + "' " +
				                              "WHERE FELD1 = " + jahr.toString() + " AND FELD2 ='" + Helper.StringMitApostroph(og) + "' AND FELD3 = " + az.toString() + " AND FELD4 = " + fuid;
					
			        try
			        {

		               	log.debug(sqlstr);
		               	
		               	Statement stmt = dbmain.getActiveStatement();
		                
		               	stmt.execute(sqlstr );
		                
		               	dbmain.releaseStatement(stmt);

		            }
		            catch (Exception e)
			        {
	                   
	                    log.info(sqlstr);
			        	log.info(e.toString());
			            throw new ConnectorException("fehlende Unterlage konnten nicht gespeichert werden (Position 1)!");

			        }
					
					
                    //  Dateien einlesen
					for (Integer i = 0; i < localfiles.size(); i++)
					{
						try
						{
							Element  elFile = (Element)localfiles.get(i);
							ProBaugHelperClasses.File file = new ProBaugHelperClasses().Filefactory();
							file.setId(elFile.getChild("id").getTextTrim());
							file.setName(elFile.getChild("name").getTextTrim());
							file.setContent(elFile.getChild("content").getTextTrim());
							files.add(file);
						}
						catch (Exception e)
						{
							log.info(e.toString());
						}
					}
					
					
					if (files.size() > 0)
					{
						this.saveFilesInMedialib(files,vorgang,pr.getMedienGruppeFuerFehlendeUnterlagen(),0,"fehlende Unterlage  vom " + Helper.DatumWandeln(new Date()),"",false,"",requestcontext,true);
						this.schreibeNotify("Fehlende Unterlagen wurden eingereicht.",vorgang);
					}
					else
					{
						log.debug("nicht nötig!!!");
					}
					
					
				}
			}

			
			DateFormat dfmt1 = new SimpleDateFormat("dd.MM.yyyy");
			DateFormat dfmt2 = new SimpleDateFormat("HH:mm");
			
			Element strroot = new Element("fehlendeunterlagen");

            ProBaugHelperClasses.Zusatzinfos zus = new ProBaugHelperClasses().Zusatzinfosfactory();
			zus.setFehlendeunterlagen(true);

			//  ANTRAGS-Informationen
			this.addAntragsElementInDom(requestcontext,strroot, vorgang,zus);

			strroot.addContent(new Element("upload_date").setText(dfmt1.format(new Date())));
			strroot.addContent(new Element("upload_time").setText(dfmt2.format(new Date())));
			
		    curElement.addContent(strroot);

		}
        catch (Exception e)
        {
            log.error(sqlstr);
        	log.error(e.toString());
            dbmain.getActiveConnection().rollback();
            throw new ConnectorException("Daten konnten nicht gespeichert werden!");
        }
		
		log.debug("end schreibeFehlendeUnterlage");
	}

}
