/*
 * JSF converter for XmlGroup values. It loads a group by its integer id and logs the group's name
 * at debug level. Rendering goes through XmlGroup.toString, strings are returned unchanged, and
 * any other type causes ConverterException.
 */
package de.selmevio.service.xmlservice.gui.converter;

import de.selmevio.service.xmlservice.model.XmlGroup;
import de.selmevio.service.xmlservice.model.dao.PreloadXmlService;
import de.selmevio.service.xmlservice.model.dao.XmlGroupHibernateDAO;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.convert.ConverterException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class XmlGroupConverter implements Converter {

    public static final String CONVERTER_ID = "XmlGroupConverter";

    private static Log log = LogFactory.getLog(XmlGroupConverter.class);

    @Override
    public Object getAsObject(FacesContext context, UIComponent component, String idString) throws ConverterException {
        // Null or empty input yields null, so an empty selection never reaches the integer parse.
        if (idString == null) {
            return null;
        }
        if (idString.equals("")) {
            return null;
        }

        // "7" loads the group with id 7 using the XMLGROUP preload; non-numeric text throws
        // NumberFormatException from new Integer.
        XmlGroup xmlgroup = new XmlGroupHibernateDAO().findById(new Integer(idString), PreloadXmlService.XMLGROUP);
        // The name is read from the loaded group before it is returned, so this line dereferences
        // the lookup result.
        log.debug(xmlgroup.getGRPNAME());
        return xmlgroup;
    }

    @Override
    public String getAsString(FacesContext context, UIComponent component, Object objValue) throws ConverterException {
        // Null maps to null, an XmlGroup is rendered by the static helper, and a String is passed
        // back as it is; only other types reach the exception.
        if (objValue == null) {
            return null;
        }

        if (objValue instanceof de.selmevio.service.xmlservice.model.XmlGroup) {
            return getAsString((XmlGroup)objValue);
        }
        if (objValue instanceof String) {
            return (String)objValue;
        }

        throw new ConverterException("Falscher Typ: " + objValue.getClass() + " muss 'de.selmevio.service.xmlservice.model.XmlGroup' sein!");
    }

    /**
     * Static, so other code can build the same text without a converter instance.
     */
    public static String getAsString(XmlGroup xmlgroup) {
        return xmlgroup.toString();
    }

}
