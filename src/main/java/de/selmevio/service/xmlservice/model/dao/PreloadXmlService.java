/*
 * Defines shared Preload arrays that the DAO query methods take as their preloads argument, so a
 * query can be handed a ready list instead of building its own. Each entry pairs an entity class
 * with a property name. Most arrays hold a single entry naming "ID". XMLUSER_ALL holds four: the
 * user's ID, plus STDGROUP and Groups on XmlGroup and Verfahren on XmlVerfahren.
 */
package de.selmevio.service.xmlservice.model.dao;

import de.selmevio.allg.dao.Preload;
import de.selmevio.service.xmlservice.model.XmlFunction;
import de.selmevio.service.xmlservice.model.XmlGroup;
import de.selmevio.service.xmlservice.model.XmlGroupFunction;
import de.selmevio.service.xmlservice.model.XmlLog;
import de.selmevio.service.xmlservice.model.XmlMandant;
import de.selmevio.service.xmlservice.model.XmlUser;
import de.selmevio.service.xmlservice.model.XmlUserAmt;
import de.selmevio.service.xmlservice.model.XmlUserFunction;
import de.selmevio.service.xmlservice.model.XmlVerfahren;

/**
 * 
 * <code>PreloadXmlService</code> wird verwendet um die preloads fuer abfragen zu definieren.
 * Innerhalb der queries kann vordefinierte Preloads direkt uebergeben bekommen und muss nicht
 * immer neu definiert werden.
 * <br><br> 
 */
public class PreloadXmlService extends Preload  {

	/**
	 * Only hands both arguments to Preload and adds no state of its own.
	 */
	public PreloadXmlService(Class<?> xmlfunction, String string) {
		super(xmlfunction, string);
	}
	
	public static final Preload[] XMLFUNCTION = { new Preload(XmlFunction.class,     "ID") };
	public static final Preload[] XMLGROUP    = { new Preload(XmlGroup.class,        "ID") };
	public static final Preload[] XMLLOG      = { new Preload(XmlLog.class,          "ID") };
	public static final Preload[] XMLGROUPFUNCTION       = { new Preload(XmlGroupFunction.class,"ID") };
    public static final Preload[] XMLUSER = { new Preload(XmlUser.class,"ID") };
    /**
     * Use this instead of XMLUSER when a user query should also cover the standard group, the
     * groups and the Verfahren. XmlGroup appears twice here, once for each of two different
     * property names.
     */
    public static final Preload[] XMLUSER_ALL = { new Preload(XmlUser.class,"ID"),
                                                  new Preload(XmlGroup.class,"STDGROUP"),
                                                  new Preload(XmlGroup.class,"Groups"),
                                                  new Preload(XmlVerfahren.class,"Verfahren") };
    public static final Preload[] XMLUSERFUNCTION = { new Preload(XmlUserFunction.class,"ID") };
    public static final Preload[] XMLVERFAHREN = { new Preload(XmlVerfahren.class,"ID") };
    public static final Preload[] XMLUSERAMT = { new Preload(XmlUserAmt.class,"ID") };
    public static final Preload[] XMLMANDANT = { new Preload(XmlMandant.class,"ID") };
    
}
