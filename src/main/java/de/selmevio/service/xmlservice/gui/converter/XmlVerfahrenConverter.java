/*
 * JSF converter for XmlVerfahren values. Submitted text is parsed as an integer id, and the
 * Verfahren is loaded through a new XmlVerfahrenHibernateDAO on each call. Rendering uses
 * XmlVerfahren.toString, strings pass through unchanged, and other types are rejected with
 * ConverterException.
 */
package de.selmevio.service.xmlservice.gui.converter;

import de.selmevio.service.xmlservice.model.XmlVerfahren;
import de.selmevio.service.xmlservice.model.dao.PreloadXmlService;
import de.selmevio.service.xmlservice.model.dao.XmlVerfahrenHibernateDAO;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.convert.ConverterException;

public class XmlVerfahrenConverter implements Converter {

    public static final String CONVERTER_ID = "XmlVerfahrenConverter";
    
    @Override
    public Object getAsObject(FacesContext context, UIComponent component, String idString) throws ConverterException {
        // Null or empty text returns null, so an unselected list entry never reaches the integer
        // parse.
        if (idString == null) {
            return null;
        }
        if (idString.equals("")) {
            return null;
        }

        String id = idString;

        // "9" loads the Verfahren with id 9 using the XMLVERFAHREN preload; non-numeric text
        // throws NumberFormatException.
        return (new XmlVerfahrenHibernateDAO().findById(new Integer(id), PreloadXmlService.XMLVERFAHREN));
    }

    @Override
    public String getAsString(FacesContext context, UIComponent component, Object objValue) throws ConverterException {
        // The checks run in order: null gives null, an XmlVerfahren goes through the static
        // helper, a String is echoed, and anything else raises ConverterException.
        if (objValue == null) {
            return null;
        }

        if (objValue instanceof de.selmevio.service.xmlservice.model.XmlVerfahren) {
            return getAsString((XmlVerfahren)objValue);
        }
        if (objValue instanceof String) {
            return (String)objValue;
        }

        throw new ConverterException("Falscher Typ: " + objValue.getClass() + " muss 'de.selmevio.service.xmlservice.model.XmlVerfahren' sein!");
    }

    /**
     * Static, so other code can produce the same text without a converter instance.
     */
    public static String getAsString(XmlVerfahren xmlverfahren) {
        return xmlverfahren.toString();
    }
    
}
