/*
 * Reads keyword entries from table INETINFO_SWORT and writes them as JDOM elements into an element
 * the caller supplies. Both methods take a statement from the DBMain and run one query on it. They
 * hand the statement back in a finally block, so it is returned even when the query or a row read
 * fails.
 */
package de.selmevio.service.xmlservice.connectors.profib.tools;

import de.selmevio.allg.util.Helper;
import de.selmevio.service.xmlservice.connectors.DBMain;
import de.selmevio.service.xmlservice.connectors.profib.ProFibPreferences;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class ProFibHelper {

	private static final Logger log = Logger.getLogger(ProFibHelper.class);
	// globale Deklarationen --------------------------------
	private DBMain dbmain = null;
	private ProFibPreferences pr = null;

	public ProFibHelper(DBMain dbmain, ProFibPreferences pr) {
		this.dbmain = dbmain;
		this.pr = pr;
	}

	// ************************************************
	// * leseSchlagworte:
	// *
	// * Alle Schlagworte in einem treeDom zurückgeben
	// ************************************************/
	public void leseSchlagworte(Element curElement) throws SQLException {
		log.debug("start leseGemarkungen");
		String sqlstr = "SELECT * FROM INETINFO_SWORT ORDER BY FELD2";
		log.debug(sqlstr);
		Statement stmt = dbmain.getActiveStatement();
		try {
		// The first row is handled apart so that a blank item with empty id and text comes before
		// the real entries. Rows A and B give blank, A, B, while no rows add nothing, not even the
		// blank item.
		ResultSet rs = stmt.executeQuery(sqlstr);
		// aktuelles Element vorbereiten -----------------
		if (rs.next()) {
			// Füge einen Leereintrag hinzu ------------------------
			Element mElement = new Element("item");
			mElement.addContent(new Element("id").setText(""));
			mElement.addContent(new Element("text").setText(""));
			curElement.addContent(mElement);
			mElement = new Element("item");
			mElement.addContent(new Element("id").setText(Helper.getStringValue(
					rs, "FELD1")));
			mElement.addContent(new Element("text").setText(Helper
					.getStringValue(rs, "FELD2")));
			curElement.addContent(mElement);
		}
		// Continues from the second row, since the if above already consumed the first.
		while (rs.next()) {
			log.debug("lesen");
			Element mElement = new Element("item");
			mElement.addContent(new Element("id").setText(Helper.getStringValue(
					rs, "FELD1")));
			mElement.addContent(new Element("text").setText(Helper
					.getStringValue(rs, "FELD2")));
			curElement.addContent(mElement);
		}
		} finally {
			dbmain.releaseStatement(stmt);
		}
		log.debug("end leseGemarkungen");
	}

	// ************************************************
	// * addSchlagwortInDom:
	// *
	// * Zu einem Schlagwort-Eintrag eines treeDoms zurückgeben
	// ************************************************/
	public void addSchlagwortInDom(Long schlagwort, Element curElement)
			throws SQLException {
		log.debug("start addSchlagwortInDom");
		log
				.debug("fuege Root-Element in Dom ein");
		Element strroot = new Element("schlagwort");

		// The id is concatenated as a number, and a null argument throws at toString before any
		// statement is taken.
		String sqlstr = "SELECT * FROM INETINFO_SWORT WHERE FELD1 = "
				+ schlagwort.toString();
		log.debug(sqlstr);
		Statement stmt = dbmain.getActiveStatement();
		try {
		ResultSet rs = stmt.executeQuery(sqlstr);
		// aktuelles Element vorbereiten -----------------
		if (rs.next()) {
			log
					.debug("fuege Schlagwort-Element in Dom ein");
			strroot.addContent(new Element("id").setText(Helper
					.getStringValue(rs, "FELD1").trim()));
			strroot.addContent(new Element("bezeichnung").setText(Helper
					.getStringValue(rs, "FELD2").trim()));
		}
		// The schlagwort element is appended whether or not a row matched, so an unknown id leaves
		// an empty schlagwort element in the tree.
		curElement.addContent(strroot);

		} finally {
			dbmain.releaseStatement(stmt);
		}
		log.debug("end addSchlagwortInDom");
	}

}
