/*
 * Stand-in for the Infragistics NetAdvantage JSF grid (commercial, not served): dataBind reads the
 * rows of its dataSource expression, which it renders as a plain table.
 */
package com.infragistics.faces.grid.component;

import com.infragistics.faces.shared.component.RowTable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.el.ValueExpression;
import javax.faces.component.UIComponentBase;
import javax.faces.context.FacesContext;

public class GridView extends UIComponentBase {

    public static final String COMPONENT_TYPE = "com.infragistics.faces.GridView";

    private List<Object> rows = new ArrayList<Object>();

    public GridView() {
        setRendererType(null);
    }

    @Override
    public String getFamily() {
        return COMPONENT_TYPE;
    }

    public void dataBind() {
        ValueExpression dataSource = getValueExpression("dataSource");
        Object data = dataSource == null ? null : dataSource.getValue(getFacesContext().getELContext());
        rows = data == null ? new ArrayList<Object>() : new ArrayList<Object>((Collection<?>) data);
    }

    @Override
    public void encodeBegin(FacesContext context) throws IOException {
        RowTable.write(context, this, rows);
    }
}
