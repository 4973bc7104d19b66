/*
 * Stand-in for the Infragistics NetAdvantage JSF components (commercial, not served): writes bound
 * rows as a plain HTML table, one column per readable property of the rows.
 */
package com.infragistics.faces.shared.component;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.faces.FacesException;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

public final class RowTable {

    private RowTable() {
    }

    public static void write(FacesContext context, UIComponent component, List<?> rows) throws IOException {
        ResponseWriter out = context.getResponseWriter();
        out.startElement("table", component);
        out.writeAttribute("id", component.getClientId(context), "id");
        out.writeAttribute("border", "1", null);
        if (!rows.isEmpty()) {
            List<PropertyDescriptor> columns = new ArrayList<PropertyDescriptor>();
            try {
                for (PropertyDescriptor p : Introspector.getBeanInfo(rows.get(0).getClass(), Object.class).getPropertyDescriptors()) {
                    if (p.getReadMethod() != null) {
                        columns.add(p);
                    }
                }
                out.startElement("tr", component);
                for (PropertyDescriptor p : columns) {
                    cell(out, component, "th", p.getName());
                }
                out.endElement("tr");
                for (Object row : rows) {
                    out.startElement("tr", component);
                    for (PropertyDescriptor p : columns) {
                        cell(out, component, "td", p.getReadMethod().invoke(row));
                    }
                    out.endElement("tr");
                }
            } catch (IOException e) {
                throw e;
            } catch (Exception e) {
                throw new FacesException(e);
            }
        }
        out.endElement("table");
    }

    private static void cell(ResponseWriter out, UIComponent component, String element, Object value) throws IOException {
        out.startElement(element, component);
        out.writeText(String.valueOf(value), null);
        out.endElement(element);
    }
}
