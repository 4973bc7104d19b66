/*
 * Returns the given ProTvPlh unchanged, as the same object.
 */
package de.selmevio.allg.tv;

public class ProTvReplacePlh {
	public ProTvPlh getPlhValue(ProTvPlh plh) throws Exception {
		return plh;
	}

}
