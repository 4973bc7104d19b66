/*
 * Stand-in for the Infragistics NetAdvantage JSF sort event (commercial, not served): the type a
 * grid's sortListener method takes; the stand-in grid does not sort, so none is sent.
 */
package com.infragistics.faces.shared.event;

import javax.faces.component.UIComponent;
import javax.faces.event.FacesEvent;
import javax.faces.event.FacesListener;

public class SortEvent extends FacesEvent {

    private static final long serialVersionUID = 1L;

    public SortEvent(UIComponent component) {
        super(component);
    }

    @Override
    public boolean isAppropriateListener(FacesListener listener) {
        return false;
    }

    @Override
    public void processListener(FacesListener listener) {
    }
}
