/*
 * JSF converter between an XmlAmt and the text a form submits. The incoming text holds two numbers
 * separated by a slash. The first number selects an XmlVerfahren loaded through the DAO, and the
 * second becomes the XmlAmt id. A new XmlAmt is built from both rather than looked up. Outgoing
 * values are rendered with XmlAmt.toString, and plain strings pass through unchanged.
 */
package de.selmevio.service.xmlservice.gui.converter;

import de.selmevio.service.xmlservice.model.XmlAmt;
import de.selmevio.service.xmlservice.model.XmlVerfahren;
import de.selmevio.service.xmlservice.model.dao.PreloadXmlService;
import de.selmevio.service.xmlservice.model.dao.XmlVerfahrenHibernateDAO;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.convert.ConverterException;

public class XmlAmtConverter implements Converter {

    public static final String CONVERTER_ID = "XmlFunctionConverter";

    @Override
    public Object getAsObject(FacesContext context, UIComponent component, String idString) throws ConverterException {
        // Null and empty input both mean that nothing was chosen, so null is returned before any
        // parsing.
        if (idString == null) {
            return null;
        }
        if (idString.equals("")) {
            return null;
        }

        // Format: "<verfahrenId>/<amtId>"
        Integer vid = Integer.parseInt(idString.split("/")[0]);
        // For "3/17" the split gives vid 3 and id 17. Input without a slash fails at index 1 with
        // ArrayIndexOutOfBoundsException, and a non-numeric part throws NumberFormatException.
        Integer id = Integer.parseInt(idString.split("/")[1]);

        // The XmlVerfahren is read again on every conversion, through a new DAO, with the
        // XMLVERFAHREN preload setting.
        XmlVerfahren verfahren = new XmlVerfahrenHibernateDAO().findById(vid, PreloadXmlService.XMLVERFAHREN);

        return (new XmlAmt(verfahren, id));
    }

    @Override
    public String getAsString(FacesContext context, UIComponent component, Object objValue) throws ConverterException {
        // Null maps to null, an XmlAmt goes through the static helper, and a String is returned as
        // it is; any other type falls through to the ConverterException, which names the wrong
        // class.
        if (objValue == null) {
            return null;
        }

        if (objValue instanceof de.selmevio.service.xmlservice.model.XmlAmt) {
            return getAsString((XmlAmt)objValue);
        }
        if (objValue instanceof String) {
            return (String)objValue;
        }

        throw new ConverterException("Falscher Typ: " + objValue.getClass() + " muss 'de.selmevio.service.xmlservice.model.XmlAmt' sein!");
    }

    public static String getAsString(XmlAmt xmlamt) {
        return xmlamt.toString();
    }
}
