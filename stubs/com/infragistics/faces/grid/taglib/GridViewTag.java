/*
 * Stand-in for the JSP tag of the Infragistics NetAdvantage JSF grid (commercial, not served).
 */
package com.infragistics.faces.grid.taglib;

import com.infragistics.faces.grid.component.GridView;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.webapp.UIComponentELTag;

public class GridViewTag extends UIComponentELTag {

    private ValueExpression dataSource;

    public void setDataSource(ValueExpression dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public String getComponentType() {
        return GridView.COMPONENT_TYPE;
    }

    @Override
    public String getRendererType() {
        return null;
    }

    @Override
    protected void setProperties(UIComponent component) {
        super.setProperties(component);
        component.setValueExpression("dataSource", dataSource);
    }

    @Override
    public void release() {
        super.release();
        dataSource = null;
    }
}
