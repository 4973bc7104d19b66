/*
 * Extends Preload only to pass its constructor through, and holds one shared single-element
 * Preload array per model entity. Each array is built from the entity class and the property name
 * ID and fits the preloads parameter of the finder methods in the DAO classes.
 */
package de.selmevio.allg.gui.model.dao;

import de.selmevio.allg.dao.Preload;
import de.selmevio.allg.gui.model.Service;
import de.selmevio.allg.gui.model.ServiceMenu;
import de.selmevio.allg.gui.model.ServiceUser;
import de.selmevio.allg.gui.model.ServiceUserRole;

public class PreloadService extends Preload {

    /**
     * Konstruktor
     * 
     * @param beanClass
     *            Klasse
     * @param orderBy
     *            Eigenschaft
     */
    public PreloadService(final Class<?> beanClass, final String orderBy) {
        // Both arguments go to Preload unchanged.
        super(beanClass, orderBy);
    }

    /**
     * The arrays are built once when the class loads and are shared by every caller; each element
     * is a plain Preload, not a PreloadService.
     */
    public static final Preload[] SERVICE = new Preload[] { new Preload(
            Service.class, "ID") };
    
    public static final Preload[] SERVICE_MENU = new Preload[] { new Preload(
            ServiceMenu.class, "ID") };
    
    public static final Preload[] SERVICE_USER = new Preload[] { new Preload(
            ServiceUser.class, "ID") };
    
    public static final Preload[] SERVICE_USERROLE = new Preload[] { new Preload(
            ServiceUserRole.class, "ID") };

}
