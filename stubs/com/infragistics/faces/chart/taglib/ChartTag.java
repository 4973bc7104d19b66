/*
 * Stand-in for the JSP tag of the Infragistics NetAdvantage JSF chart (commercial, not served).
 */
package com.infragistics.faces.chart.taglib;

import com.infragistics.faces.chart.component.html.HtmlChart;

import javax.faces.webapp.UIComponentELTag;

public class ChartTag extends UIComponentELTag {

    @Override
    public String getComponentType() {
        return HtmlChart.COMPONENT_TYPE;
    }

    @Override
    public String getRendererType() {
        return null;
    }
}
