/*
 * Wraps the Word application through JACOB: each getter fetches a property by name and wraps the
 * returned dispatch in a new wrapper, and each setter writes its property as a Variant or String.
 */
package de.selmevio.allg.tv.word;

import com.jacob.com.Dispatch;
import com.jacob.com.Variant;

/**
 * Represents the Word application.
 */
public class Application extends Dispatch {

	public static final String componentName = "Word.Application";

	/**
	 * Creates the COM object registered under componentName instead of wrapping a dispatch that
	 * already exists.
	 */
	public Application() {
		super(componentName);
	}

	public Application(Dispatch d) {
		// take over ownership of reference counting
		this.m_pDispatch = d.m_pDispatch;
		d.m_pDispatch = 0;
	}

	public boolean getVisible() {
		return Dispatch.get(this, "Visible").toBoolean();
	}

	public void setVisible(boolean visible) {
		Dispatch.put(this, "Visible", new Variant(visible));
	}

	/**
	 * Each call wraps a fresh dispatch, so two calls give two distinct Java objects for the same
	 * collection.
	 */
	public Documents getDocuments() {
		return new Documents(Dispatch.get(this, "Documents").toDispatch());
	}

	public Options getOptions() {
		return new Options(Dispatch.get(this, "Options").toDispatch());
	}

	public Window getActiveWindow() {
		return new Window(Dispatch.get(this, "ActiveWindow").toDispatch());
	}

	public Selection getSelection() {
		return new Selection(Dispatch.get(this, "Selection").toDispatch());
	}

	public String getActivePrinter() {
		return Dispatch.get(this, "ActivePrinter").toString();
	}

	public void setActivePrinter(String activePrinter) {
		Dispatch.put(this, "ActivePrinter", activePrinter);
	}

	public void quit() {
		Dispatch.call(this, "Quit");
	}
}
