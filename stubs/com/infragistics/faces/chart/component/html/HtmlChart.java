/*
 * Stand-in for the Infragistics NetAdvantage JSF chart (commercial, not served): dataBind takes the
 * rows of its Series children, which it renders as a plain table.
 */
package com.infragistics.faces.chart.component.html;

import com.infragistics.faces.chart.component.Series;
import com.infragistics.faces.shared.component.RowTable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.faces.component.UIComponent;
import javax.faces.component.UIComponentBase;
import javax.faces.context.FacesContext;
import javax.faces.model.DataModel;

public class HtmlChart extends UIComponentBase {

    public static final String COMPONENT_TYPE = "com.infragistics.faces.Chart";

    private List<Object> rows = new ArrayList<Object>();

    public HtmlChart() {
        setRendererType(null);
    }

    @Override
    public String getFamily() {
        return COMPONENT_TYPE;
    }

    public void dataBind(FacesContext context) {
        rows = new ArrayList<Object>();
        for (UIComponent child : getChildren()) {
            DataModel data = child instanceof Series ? ((Series) child).getDataSource() : null;
            for (int i = 0; data != null && i < data.getRowCount(); i++) {
                data.setRowIndex(i);
                rows.add(data.getRowData());
            }
        }
    }

    @Override
    public boolean getRendersChildren() {
        return true;
    }

    @Override
    public void encodeBegin(FacesContext context) throws IOException {
        RowTable.write(context, this, rows);
    }

    @Override
    public void encodeChildren(FacesContext context) {
    }
}
