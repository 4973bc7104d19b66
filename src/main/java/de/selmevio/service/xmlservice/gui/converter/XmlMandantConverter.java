/*
 * JSF converter for XmlMandant values. It loads a mandant by its integer id through a new
 * XmlMandantHibernateDAO and logs the mandant's name at debug level. Rendering uses
 * XmlMandant.toString, strings pass through unchanged, and other types are rejected with
 * ConverterException.
 */
package de.selmevio.service.xmlservice.gui.converter;

import de.selmevio.service.xmlservice.model.XmlMandant;
import de.selmevio.service.xmlservice.model.dao.PreloadXmlService;
import de.selmevio.service.xmlservice.model.dao.XmlMandantHibernateDAO;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.convert.ConverterException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class XmlMandantConverter implements Converter {
	
    public static final String CONVERTER_ID = "XmlMandantConverter";

    private static Log log = LogFactory.getLog(XmlMandantConverter.class);

    @Override
    public Object getAsObject(FacesContext context, UIComponent component, String idString) throws ConverterException {
        // Null or empty text stands for no selection and returns null before parsing.
        if (idString == null) {
            return null;
        }
        if (idString.equals("")) {
            return null;
        }

        // "5" loads the mandant with id 5 using the XMLMANDANT preload; non-numeric text throws
        // NumberFormatException. The variable holds a mandant despite its name.
        XmlMandant xmlgroup = new XmlMandantHibernateDAO().findById(new Integer(idString), PreloadXmlService.XMLMANDANT);
        // getNAME is called on the result, so the lookup's return value is dereferenced before it
        // is handed back.
        log.debug(xmlgroup.getNAME());
        return xmlgroup;
    }

    @Override
    public String getAsString(FacesContext context, UIComponent component, Object objValue) throws ConverterException {
        // The checks run in order: null gives null, an XmlMandant goes through the static helper,
        // a String is echoed, and anything else raises ConverterException naming its class.
        if (objValue == null) {
            return null;
        }

        if (objValue instanceof de.selmevio.service.xmlservice.model.XmlMandant) {
            return getAsString((XmlMandant)objValue);
        }
        if (objValue instanceof String) {
            return (String)objValue;
        }

        throw new ConverterException("Falscher Typ: " + objValue.getClass() + " muss 'de.selmevio.service.xmlservice.model.XmlMandant' sein!");
    }

    public static String getAsString(XmlMandant xmlmandant) {
        return xmlmandant.toString();
    }
		
}
