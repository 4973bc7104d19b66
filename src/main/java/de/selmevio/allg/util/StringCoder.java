/*
 * Shifts ASCII letters by a key within their own case range and wraps around the alphabet, leaving
 * every other character unchanged; deCrypt undoes enCrypt with the same key.
 */
package de.selmevio.allg.util;

/**
 * Klasse fuer die Verschluesselung mit Hilfe der Zeichenverschiebung 
 * 
 *
 */
public class StringCoder 
{
	public String enCrypt(String text, int key) 
	{
		StringBuffer ergebnis = new StringBuffer();
		
		// Reducing the key means one wrap by 26 is enough, so key 29 becomes 3 and 'Y' (89) gives
		// 92, which is above 90 and wraps to 66, 'B'.
		key %= 26;
		for (int i = 0; i < text.length(); i++) 
		{
			int min = 65;
			int max = 90;
			int c = text.charAt(i);

			if (c < 'A' || c > 'z' || ((c > 'Z') && (c < 'a'))) 
			{
				ergebnis.append((char) c);
				continue;
			}

			// Lowercase letters lie 32 above uppercase, so the bounds move to 97..122.
			if (c > max) 
			{
				min += 32;
				max += 32;
			}

			int cc = c + key;
			c = (cc > max) ? cc - 26 : cc;

			ergebnis.append((char) c);
		}
		return ergebnis.toString();
	}

	public String deCrypt(String text, int key)
	{
		StringBuffer ergebnis = new StringBuffer();
		
		key %= 26;
		for (int i = 0; i < text.length(); i++) 
		{
			int min = 65;
			int max = 90;
			int c = text.charAt(i);

			if (c < 'A' || c > 'z' || ((c > 'Z') && (c < 'a'))) 
			{
				ergebnis.append((char) c);
				continue;
			}

			if (c > max) 
			{
				min += 32;
				max += 32;
			}

			int cc = c - key;
			c = (cc < min) ? cc + 26 : cc;

			ergebnis.append((char) c);
		}
		return ergebnis.toString();
	}

}
