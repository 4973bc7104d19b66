/*
 * Stand-in for the Infragistics NetAdvantage JSF chart series (commercial, not served): holds the
 * data source its chart binds; the chart renders it.
 */
package com.infragistics.faces.chart.component;

import javax.faces.component.UIComponentBase;
import javax.faces.model.DataModel;

public class Series extends UIComponentBase {

    public static final String COMPONENT_TYPE = "com.infragistics.faces.Series";

    private DataModel dataSource;

    public Series() {
        setRendererType(null);
    }

    @Override
    public String getFamily() {
        return COMPONENT_TYPE;
    }

    public DataModel getDataSource() {
        return dataSource;
    }

    public void setDataSource(DataModel dataSource) {
        this.dataSource = dataSource;
    }
}
