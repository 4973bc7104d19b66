/*
 * Static helpers with no shared state apart from the log4j logger. The ResultSet readers catch and
 * log every exception and return a default instead, so callers never handle SQLException. The date
 * helpers parse and format with a new SimpleDateFormat on every call and return an empty string on
 * failure. Other helpers validate dates by regular expression, escape quotes, umlauts and
 * file-name characters, and map product codes and procedure enums to display names.
 */
package de.selmevio.allg.util;

import de.selmevio.service.xmlservice.connectors.probaugng.tools.ProBaugHelperNg;

import java.sql.ResultSet;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class Helper
{

	private static final Logger log = Logger.getLogger(Helper.class);

	/**
	 * Logs at info level first, then throws a NullPointerException that carries no message.
	 */
	public static final void assertNotNull(Object o) throws NullPointerException
	{
		if (o == null)
		{
			log.info("assertion Error Object is Null");
			throw new NullPointerException();
		}
	}


	public static String getStringValue(ResultSet rs, int item)
	{
		String ret = "";
		try
		{
			// An exception is logged and leaves the empty string. A SQL NULL also yields "", and
			// any other value is trimmed, so "  abc " becomes "abc".
			ret = rs.getString(item);
		}
		catch (Exception e)
		{
			log.error("getStringValue : " + e.toString());
		}
		if (ret == null)
			return ("");
		else
			return (ret.trim());
	}


	/**
	 * Same rules as the index variant, looked up by column label.
	 */
	public static String getStringValue(ResultSet rs, String item)
	{
		String ret = "";
		try
		{
			ret = rs.getString(item);
		}
		catch (Exception e)
		{
			log.error("getStringValue : " + e.toString());
		}
		if (ret == null)
			return ("");
		else
			return (ret.trim());
	}


	public static Date getDateValue(ResultSet rs, int item)
	{
		Date ret = new java.util.Date();
		try
		{
			// A SQL NULL makes getDate return null, so the result is null. The current date set
			// above survives only when getDate throws.
			ret = rs.getDate(item);
		}
		catch (Exception e)
		{
			log.error("getDateValue : " + e.toString());
		}
		return (ret);
	}


	public static Date getDateValue(ResultSet rs, String item)
	{
		Date ret = new java.util.Date();
		try
		{
			ret = rs.getDate(item);
		}
		catch (Exception e)
		{
			log.error("getDateValue : " + e.toString());
		}
		return (ret);
	}


	public static Long getLongValue(ResultSet rs, int item)
	{
		Long ret = 0L;
		try
		{
			// JDBC getLong returns 0 for SQL NULL, and an exception also leaves 0, so callers
			// cannot tell NULL, zero and failure apart.
			ret = new Long(rs.getLong(item));
		}
		catch (Exception e)
		{
			log.error("getLongValue : " + e.toString());
		}
		return (ret);
	}


	public static Long getLongValue(ResultSet rs, String item)
	{
		Long ret = 0L;
		try
		{
			ret = new Long(rs.getLong(item));
		}
		catch (Exception e)
		{
			log.error("getLongValue : " + e.toString());
		}
		return (ret);
	}


	public static Integer getIntValue(ResultSet rs, int item)
	{
		Integer ret = 0;
		try
		{
			// SQL NULL and failure both give 0, as in getLongValue.
			ret = (int) (rs.getInt(item));
		}
		catch (Exception e)
		{
			log.error("getIntValue : " + e.toString());
		}
		return (ret);
	}


	public static Integer getIntValue(ResultSet rs, String item)
	{
		Integer ret = 0;
		try
		{
			ret = (int) (rs.getInt(item));
		}
		catch (Exception e)
		{
			log.error("getIntValue : " + e.toString());
		}
		return (ret);
	}


	public static Double getDoubleValue(ResultSet rs, int item)
	{
		Double ret = 0.0;
		try
		{
			// SQL NULL and failure both give 0.0.
			ret = (double) (rs.getDouble(item));
		}
		catch (Exception e)
		{
			log.error("getDoubleValue : " + e.toString());
		}
		return (ret);
	}


	public static Double getDoubleValue(ResultSet rs, String item)
	{
		Double ret = 0.0;
		try
		{
			ret = (double) (rs.getDouble(item));
		}
		catch (Exception e)
		{
			log.error("getDoubleValue : " + e.toString());
		}
		return (ret);
	}


	public static Boolean getBooleanValue(ResultSet rs, int item)
	{
		Boolean ret = false;
		try
		{
			// SQL NULL and failure both give false.
			ret = rs.getBoolean(item);
		}
		catch (Exception e)
		{
			log.error("getBooleanValue : " + e.toString());
		}
		return (ret);
	}


	public static Boolean getBooleanValue(ResultSet rs, String item)
	{
		Boolean ret = false;
		try
		{
			ret = rs.getBoolean(item);
		}
		catch (Exception e)
		{
			log.error("getBooleanValue : " + e.toString());
		}
		return (ret);
	}


	public static Boolean getBooleanValueFromJN(ResultSet rs, String item)
	{
		Boolean ret = false;
		try
		{
			// True only for "J" in either case, so "j" gives true and "N" gives false. A NULL
			// column makes compareToIgnoreCase throw, which is caught, so the result is false.
			ret = (0 == rs.getString(item).compareToIgnoreCase("J"));
		}
		catch (Exception e)
		{
			log.error("getBooleanValue : " + e.toString());
		}
		return (ret);
	}


	public static Boolean getBooleanValueFromTrueFalse(ResultSet rs, String item)
	{
		Boolean ret = false;
		try
		{
			// True only for "true" in any case, such as "TRUE". NULL or any other text gives
			// false.
			ret = (0 == rs.getString(item).compareToIgnoreCase("True"));
		}
		catch (Exception e)
		{
			log.error("getBooleanValue : " + e.toString());
		}
		return (ret);
	}


	/** Validates Date e.g. 2004.12.31 or 2005-12-31 12:32:00 or 31.12.2006
	 * @param date date to check, dd.mm.yyyy or yyyy.mm.dd, hh:mm:ss
	 * @return is valid date
	 */
	public static boolean isDate(CharSequence date)
	{
		// Optional time part: a space, an hour from 0 to 23 with an optional leading digit, then
		// minutes and seconds of 00 to 59 or 60.
		String time = "(\\s(([01]?\\d)|(2[0123]))[:](([012345]\\d)|(60))[:](([012345]\\d)|(60)))?";
		// Day 1 to 31, where days below ten may drop the leading zero.
		String day = "(([12]\\d)|(3[01])|(0?[1-9]))";
		// Month must have two digits, from 01 to 12.
		String month = "((1[012])|(0[1-9]))";
		String year = "\\d{4}";

		ArrayList<java.util.regex.Pattern> patterns = new ArrayList<java.util.regex.Pattern>();
		// Each separator may be "-" or "." independently, so "31-12.2006 08:00:00" matches.
		patterns.add(Pattern.compile(day + "[-.]" + month + "[-.]" + year + time));
		// Matches a date such as "2005-12-31 12:32:00"; the time is optional.
		patterns.add(Pattern.compile(year + "-" + month + "-" + day + time));
		patterns.add(Pattern.compile(day + "\\." + month + "\\." + year));
		// Only digit ranges are checked, so "2005.02.31" is accepted. matches() requires the whole
		// string to fit a pattern.
		patterns.add(Pattern.compile(year + "\\." + month + "\\." + day));
		for (Pattern p : patterns)
		{
			if (p.matcher(date).matches())
				return true;
		}
		return false;
	}


	/**
	 * Datum yyyy.MM.dd wandeln in dd.MM.yyyy
	 */
	public static String DatumWandeln(String in_value)
	{
		String ret = "";
		// A null input throws here, outside the try. "2004.12.31" becomes "31.12.2004". The parser
		// is lenient by default, so "2004.13.01" becomes "01.01.2005".
		if (!in_value.equals(""))
		{
			try
			{
				DateFormat dfmt = new SimpleDateFormat("yyyy.MM.dd");
				Date tmp = dfmt.parse(in_value);
				dfmt = new SimpleDateFormat("dd.MM.yyyy");
				ret = dfmt.format(tmp);
			}
			catch (Exception e)
			{
				log.error("DatumWandeln : " + e.toString());
			}
		}
		return (ret);
	}


	public static String DatumWandeln(Date in_value)
	{
		String ret = "";
		try
		{
			DateFormat dfmt = new SimpleDateFormat("dd.MM.yyyy");
			// A failure in format is logged and leaves "".
			ret = dfmt.format(in_value);
		}
		catch (Exception e)
		{
			log.error("DatumWandeln : " + e.toString());
		}
		return (ret);
	}


	public static String LongDateConvert(String dateToConvert)
	{
		String ret = "";
		log.debug("dateToConvert: " + dateToConvert);
		if (!dateToConvert.equals(""))
		{
			try
			{
				// "2005-12-31 12:32:00.123" becomes "31.12.2005". Input without the millisecond
				// part fails to parse and yields "".
				DateFormat dfmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
				log.debug("format: yyyy-MM-dd HH:mm:ss.SSS");

				Date tmpDate = dfmt.parse(dateToConvert);
				dfmt = new SimpleDateFormat("dd.MM.yyyy");
				ret = dfmt.format(tmpDate);
			}
			catch (Exception e)
			{
				log.error("LongDateConvert : " + e.toString());
			}
		}
		return (ret);
	}


	public static String LongDateConvert2(String dateToConvert)
	{
		String ret = "";
		log.debug("dateToConvert: " + dateToConvert);
		if (!dateToConvert.equals(""))
		{
			try
			{
				// "31.12.2006 12:32:00" becomes "31.12.2006". On failure the input is logged as
				// well.
				DateFormat dfmt = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
				log.debug("format: dd.MM.yyyy HH:mm:ss");

				Date tmpDate = dfmt.parse(dateToConvert);
				dfmt = new SimpleDateFormat("dd.MM.yyyy");
				ret = dfmt.format(tmpDate);
			}
			catch (Exception e)
			{
				log.error("LongDateConvert2 : " + e.toString());
				log.error("LongDateConvert2 : " + dateToConvert);
			}
		}
		return (ret);
	}


	public static String LongDateConvert(Date dateToConvert)
	{
		String ret = "";
		try
		{
			if (dateToConvert != null)
			{
				DateFormat dfmt = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss.SSS");
				Date tmpDate = dateToConvert;
				dfmt = new SimpleDateFormat("dd.MM.yyyy");
				// Keeps only the day, month and year, and a null date returns "".
				ret = dfmt.format(tmpDate);
			}
		}
		catch (Exception e)
		{
			log.error("LongDateConvert : " + e.toString());
		}
		return (ret);
	}


	public static String ZeitFormat(Date in_value, String format)
	{
		String ret = "";
		try
		{
			// An invalid pattern throws IllegalArgumentException, which is caught and yields "".
			DateFormat dfmt = new SimpleDateFormat(format);
			ret = dfmt.format(in_value);
		}
		catch (Exception e)
		{
			log.error("ZeitFormat : " + e.toString());
		}
		return (ret);
	}


	public static String Fachschale(Integer product)
	{
		String ret = "";
		// The switch unboxes the Integer, so null throws. Codes 2 to 13 have names, and any other
		// value, such as 1 or 0, falls to "ProBAUG".
		switch (product)
		{
			case 2:
				ret = "ProBAUG/WP";
				break;
			case 3:
				ret = "ProDENKMAL";
				break;
			case 4:
				ret = "ProORDNUNG";
				break;
			case 5:
				ret = "ProBRANDSCHUTZ";
				break;
			case 6:
				ret = "ProPLANUNG";
				break;
			case 7:
				ret = "ProWASSER";
				break;
			case 8:
				ret = "ProABFALL";
				break;
			case 9:
				ret = "ProLANDSCHAFT";
				break;
			case 10:
				ret = "ProUMWELT";
				break;
			case 11:
				ret = "ProNATUR";
				break;
			case 12:
				ret = "ProIMMISSIONSSCHUTZ";
				break;
			case 13:
				ret = "ProGEWERBE";
				break;
			default:
				ret = "ProBAUG";
				break;
		}
		return (ret);
	}


	public static String VerfahrenAsString(ProBaugHelperNg.eVerfahren verfahren)
	{
		String ret = "";
		// A null enum throws when the switch runs. Constants without a case fall back to
		// "ProBaug", the same text as eProBAUG.
		switch (verfahren)
		{
			case eProAlle:
				ret = "ProAlle";
				break;
			case eProBAUG:
				ret = "ProBaug";
				break;
			case eProWP:
				ret = "ProWP";
				break;
			case eProDENKMAL:
				ret = "ProDenkmal";
				break;
			case eProORDNUNG:
				ret = "ProOrdnung";
				break;
			case eProBRANDSCHUTZ:
				ret = "ProBrandschutz";
				break;
			case eProPLANUNG:
				ret = "ProPlanung";
				break;
			case eProWASSER:
				ret = "ProWasser";
				break;
			case eProABFALL:
				ret = "ProAbfall";
				break;
			case eProLANDSCHAFT:
				ret = "ProLandschaft";
				break;
			case eProUMWELT:
				ret = "ProUmelt";
				break;
			default:
				ret = "ProBaug";
				break;
		}
		return (ret);
	}


	public static String DatumWandelnRev(String in_value)
	{
		String ret = "";
		try
		{
			DateFormat dfmt = new SimpleDateFormat("dd.MM.yyyy");
			// "31.12.2004" becomes "2004.12.31". Parse failures are logged and yield "".
			Date tmp = dfmt.parse(in_value);
			dfmt = new SimpleDateFormat("yyyy.MM.dd");
			ret = dfmt.format(tmp);
		}
		catch (Exception e)
		{
			log.error("DatumWandelnRev : " + e.toString());
		}
		return (ret);
	}


	public static String DatumWandelnRev(Date in_value)
	{
		String ret = "";
		try
		{
			DateFormat dfmt = new SimpleDateFormat("yyyy.MM.dd");
			ret = dfmt.format(in_value);
		}
		catch (Exception e)
		{
			log.error("DatumWandelnRev : " + e.toString());
		}
		return (ret);
	}


	public static Boolean isNumeric(String in_value)
	{
		Boolean ret = false;
		try
		{
			// Whole numbers are tried first, then floating point. "12", "1.5e3", "NaN" and "1.5f"
			// all give true, while "abc" gives false. A null fails both parses, so the result is
			// false.
			Long.parseLong(in_value);
			ret = true;
		}
		catch (Exception e)
		{
			try
			{
				Float.parseFloat(in_value);
				ret = true;
			}
			catch (Exception e2)
			{
				ret = false;
			}
		}
		return (ret);
	}


	/**
	 Date-Arithmetik
	 */
	public static Date DateAddDays(Date curdate, int days)
	{
		Calendar cal = Calendar.getInstance();
		cal.setTime(curdate);
		// Overflow carries into the month, so Jan 31 plus 1 day is Feb 1. Negative values subtract
		// days.
		cal.add(Calendar.DAY_OF_MONTH, days);
		return cal.getTime();
	}


	public static Date DateAddMonth(Date curdate, int months)
	{
		Calendar cal = Calendar.getInstance();
		cal.setTime(curdate);
		// The day is clamped to the target month's length, so Jan 31 plus one month gives the last
		// day of February.
		cal.add(Calendar.MONTH, months);
		return cal.getTime();
	}


	/**
	 Umwandeln der Umlaute in HTML-Sequenz
	 */
	public static String HtmlUmlaute(String input)
	{
		// The first block turns specific two-character sequences into single umlaut characters. It
		// must run before the second block, which replaces umlauts with HTML entities, so those
		// results are converted too.
		String mOut = input.replace("\u00C3\u201E", "\u00C4");
		mOut = mOut.replace("\u00C3\u2013", "\u00D6");
		mOut = mOut.replace("\u00C3\u0153", "\u00DC");
		mOut = mOut.replace("\u00C3\u00A4", "\u00E4");
		mOut = mOut.replace("\u00C3\u00B6", "\u00F6");
		mOut = mOut.replace("\u00C3\u00BC", "\u00FC");
		mOut = mOut.replace("\u00C3\u0178", "\u00DF");
		mOut = mOut.replace("\u00C3?", "\u00DF");

		mOut = mOut.replace("\u00C4", "&Auml;");
		mOut = mOut.replace("\u00D6", "&Ouml;");
		mOut = mOut.replace("\u00DC", "&Uuml;");
		mOut = mOut.replace("\u00E4", "&auml;");
		mOut = mOut.replace("\u00F6", "&ouml;");
		mOut = mOut.replace("\u00FC", "&uuml;");
		mOut = mOut.replace("\u00DF", "&szlig;");

		return (mOut);
	}


	/**
	 StringMitApostroph
	 */
	public static String StringMitApostroph(String input)
	{
		// Doubles single quotes for SQL literals, so "O'Neil" becomes "O''Neil". A null input
		// throws.
		return (input.replace("'", "''"));
	}


	/**
	 String für Datei-/Laufwerkname zurechtfummeln
	 */
	public static String FilenameCheck(String mfilename)
	{
		// Backslash, slash and ampersand become underscores, and the other listed characters are
		// removed, so "a/b:c?.txt" becomes "a_bc.txt".
		mfilename = mfilename.replace(":", "");
		mfilename = mfilename.replace("\\", "_");
		mfilename = mfilename.replace("/", "_");
		mfilename = mfilename.replace("&", "_");
		mfilename = mfilename.replace("<", "");
		mfilename = mfilename.replace(">", "");
		mfilename = mfilename.replace("?", "");
		mfilename = mfilename.replace("\"", "");
		mfilename = mfilename.replace("|", "");
		mfilename = mfilename.replace("*", "");

		return (mfilename);
	}


	/**
	 eine DateFormat-Instanz zum übergebenen Format zurückgeben,
	 bei leerem Format "dd.MM.yyyy HH:mm:ss".
	 */
	public static DateFormat ReadDateFormat(String DateFormat)
	{
		DateFormat dfmt;
		// A null format throws at equals, and an invalid pattern's IllegalArgumentException is not
		// caught here.
		if (!DateFormat.equals(""))
		{
			log.debug("conf. DateFormat: " + DateFormat);
			dfmt = new SimpleDateFormat(DateFormat);
		}
		else
		{
			log.debug("auto. DateFormat: dd.MM.yyyy HH:mm:ss");
			dfmt = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
		}
		return (dfmt);
	}


	/**
	 Aktuelle Zeit als Timestamp-Objekt holen.
	 */
	public static Timestamp getCurrentTimeStamp()
	{
		java.util.Date today = new java.util.Date();
		// Keeps the current time to millisecond precision.
		return new Timestamp(today.getTime());
	}


	/*
	 * Ergänzt linksseitig Nullen bis zur Länge len
	 */
	public static String formatNullen(String value, int len)
	{
		String result = value;
		while (result.length() < len)
		{
			// Prepends one zero per pass, so ("42", 5) gives "00042". A value already at least len
			// long, or a len of zero or less, is returned unchanged.
			result = "0" + result;
		}
		return result;
	}


}
