/*
 * Wraps an open Word document; the methods pass their Variant arguments unchanged to the
 * document's COM methods of the same name, and the getters wrap the dispatches they get back.
 */
package de.selmevio.allg.tv.word;

import com.jacob.com.Dispatch;
import com.jacob.com.Variant;

import de.selmevio.allg.tv.office.Shapes;

/**
 * Represents a document.
 */
public class Document extends Dispatch {

	public Document(Dispatch d) {
		// take over ownership of reference counting
		this.m_pDispatch = d.m_pDispatch;
		d.m_pDispatch = 0;
	}

	public FormFields getFormFields() {
		return new FormFields(Dispatch.get(this, "FormFields").toDispatch());
	}

	public Shapes getShapes() {
		return new Shapes(Dispatch.get(this, "Shapes").toDispatch());
	}

	/**
	 * Value of the built-in document property index (see WdBuiltInProperty), read as a number.
	 */
	public int getBuiltInDocumentProperties(int index) {
		// Makes three calls in turn: the property collection, its member at index, then that
		// member's Value; for index wdPropertyPages (14), this returns the Pages property as an
		// int.
		Dispatch properties = Dispatch.get(this, "BuiltInDocumentProperties").toDispatch();
		Dispatch property = Dispatch.call(properties, "Item", new Variant(index)).toDispatch();
		return Dispatch.get(property, "Value").toInt();
	}

	public void close(Variant saveChanges) {
		Dispatch.call(this, "Close", saveChanges);
	}

	public void saveAs(Variant fileName, Variant fileFormat) {
		Dispatch.call(this, "SaveAs", fileName, fileFormat);
	}

	/**
	 * exportFormat takes a WdExportFormat code, such as wdExportFormatPDF (17).
	 */
	public void ExportAsFixedFormat(Variant outputFileName, Variant exportFormat) {
		Dispatch.call(this, "ExportAsFixedFormat", outputFileName, exportFormat);
	}

	public void printOut(Variant background, Variant append, Variant range, Variant outputFileName) {
		Dispatch.call(this, "PrintOut", background, append, range, outputFileName);
	}
}
