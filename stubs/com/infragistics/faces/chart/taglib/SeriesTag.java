/*
 * Stand-in for the JSP tag of the Infragistics NetAdvantage JSF chart series (commercial, not served).
 */
package com.infragistics.faces.chart.taglib;

import com.infragistics.faces.chart.component.Series;

import javax.faces.webapp.UIComponentELTag;

public class SeriesTag extends UIComponentELTag {

    @Override
    public String getComponentType() {
        return Series.COMPONENT_TYPE;
    }

    @Override
    public String getRendererType() {
        return null;
    }
}
