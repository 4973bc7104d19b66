/*
 * JSF converter between Service entities and their string form: incoming text is parsed as an
 * integer id and loaded through ServiceHibernateDAO, and a Service is rendered with toString.
 */
package de.selmevio.allg.gui.converter;

import de.selmevio.allg.gui.model.Service;
import de.selmevio.allg.gui.model.dao.PreloadService;
import de.selmevio.allg.gui.model.dao.ServiceHibernateDAO;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.convert.ConverterException;

public class ServiceConverter implements Converter {
    public static final String CONVERTER_ID = "ServiceConverter";

	/**
	 * Null and empty input both map to null, meaning no selection; any other text must parse as an
	 * integer, or new Integer throws NumberFormatException.
	 */
	public Object getAsObject(FacesContext context, UIComponent component, String value) throws ConverterException {
		if (value == null)
		{
			return null;
		}
		if (value.equals(""))
		{
			return null;
		}
		String id = (String) value;
		ServiceHibernateDAO serviceDAO = new ServiceHibernateDAO();
		return serviceDAO.findById(new Integer(id), PreloadService.SERVICE);
	}
	
	/**
	 * Strings pass through unchanged and any other type raises ConverterException; a round trip
	 * only works if Service.toString yields the integer id.
	 */
	public String getAsString(FacesContext context, UIComponent component, Object value) throws ConverterException {
		if (value == null)
		{
			return null;
		}
		if (value instanceof de.selmevio.allg.gui.model.Service) {
    		return getAsString((Service)value);
		} else if (value instanceof String) {
			return (String)value;
		} else {
    		throw new ConverterException("Falscher Typ: " + value.getClass() + " muss 'de.selmevio.allg.gui.model.Service' sein!");
    	}
	}
	
	public static String getAsString(de.selmevio.allg.gui.model.Service service) {
    	return service.toString();
    }
}
