/*
 * Wraps a URL as an activation data source that also carries an id supplied by the caller.
 */
package de.selmevio.allg.util;

import java.net.URL;

import javax.activation.URLDataSource;

public class URLIdDataSource extends URLDataSource implements IdDataSource {
 
	private final String id;
	
	public URLIdDataSource(URL url, String id) {
        super(url);
        this.id = id;
    }
 
    @Override
    public String getName() {
        // Dateiname aus dem letzten Segment des URL-Pfads entnehmen
        String path = getURL().getPath();
        int p = path.lastIndexOf('/');
        // If the path has no slash, the superclass name is used; otherwise /docs/a.pdf yields
        // a.pdf, and a path ending in '/' yields an empty name.
        return p == -1 ? super.getName() : path.substring(p+1);
    }
 
    public String getId() {
        return id;
    }
}
