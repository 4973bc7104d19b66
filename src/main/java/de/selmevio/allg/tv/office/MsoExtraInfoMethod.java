package de.selmevio.allg.tv.office;

/**
 * The extra info method.
 */
public interface MsoExtraInfoMethod {

    /**
     * Get is 0 and Post is 1, so 0 selects Get rather than meaning unset.
     */
    final static int msoMethodGet = 0;
    final static int msoMethodPost = 1;
    
}
