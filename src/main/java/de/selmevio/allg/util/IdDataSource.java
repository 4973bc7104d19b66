package de.selmevio.allg.util;

import javax.activation.DataSource;

/**
 * Durch diese Schnittstelle wird ermöglicht, einer Datenquelle eine ID mitzugeben.
 */
public interface IdDataSource
		extends DataSource
{

	/**
	 * Liefert die ID dieser Datenquelle zurück.
	 *
	 * @return die ID der Datenquelle.
	 */
	public String getId();

}
