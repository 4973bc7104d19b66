/*
 * Static helpers for XmlBeans documents: schema validation that logs its errors, pretty-printed
 * ISO-8859-1 output, conversion of a Calendar to an XmlCalendar, and wrapping text as a JDOM CDATA
 * node.
 */
package de.selmevio.allg.util;

import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlCalendar;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.jdom.CDATA;

public class XmlHelper
{
	private static final Logger log = Logger.getLogger(XmlHelper.class);

	public static void validate(XmlObject document) throws Exception
	{
		ArrayList<Object> errors = new ArrayList<Object>();
		XmlOptions opts = new XmlOptions();
		// The listener collects the validation messages into this list so they can be logged one
		// by one.
		opts.setErrorListener( (java.util.Collection) errors );
		
		boolean valid = document.validate(opts);
		// Messages are logged when the document is invalid or any were collected, but only an
		// invalid result throws, so a valid document just has its messages logged.
		if (!valid || errors.size() != 0)
		{
			Iterator<Object> i = errors.iterator();
			while (i.hasNext())
			{
				Object error = i.next() ;
	            log.error(error);
			}
		}
		
		if (!valid)
			throw new Exception("xml instance not valid:\n" + document);
	}

	public static void save(XmlObject document, PrintStream out) throws IOException
	{
		XmlOptions opts = new XmlOptions();
		opts.setSavePrettyPrint();
		opts.setUseDefaultNamespace();
		opts.setCharacterEncoding("ISO-8859-1");
		
		document.save(out, opts);
	}

	public static Calendar xmlDateTime(Calendar value)
	{
		XmlCalendar cal = new XmlCalendar();
		// Only the instant is carried over through getTime; the other settings of value, such as
		// its time zone, are not copied.
		cal.setTime(value.getTime());
		
		return cal;
	}

	public static CDATA AsCDATA(String value) 
	{
		CDATA ret = new CDATA (value);
		return ret;
	}
}
