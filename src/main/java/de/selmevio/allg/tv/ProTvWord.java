/*
 * Drives Microsoft Word through the JACOB COM bridge to open, fill, save, print and export
 * documents. TvOpen must run first to create the Word application in objWord. TvOpenDoc then sets
 * the single current document that every document operation reads, and TvCloseDoc clears it.
 * Placeholders are found by searching for the inherited marker text and reading the
 * mPlatzhalterlaenge characters after it. TvGetAllPlh collects their numeric ids and TvReplacePlh
 * writes values supplied by a ProTvReplacePlh, both scanning the body and then each page's primary
 * header and footer.
 */
package de.selmevio.allg.tv;

import com.jacob.com.Variant;

import de.selmevio.allg.tv.office.MsoShapeType;
import de.selmevio.allg.tv.office.Shape;
import de.selmevio.allg.tv.office.Shapes;
import de.selmevio.allg.tv.word.Application;
import de.selmevio.allg.tv.word.Document;
import de.selmevio.allg.tv.word.Find;
import de.selmevio.allg.tv.word.FormField;
import de.selmevio.allg.tv.word.FormFields;
import de.selmevio.allg.tv.word.WdBuiltInProperty;
import de.selmevio.allg.tv.word.WdExportFormat;
import de.selmevio.allg.tv.word.WdGoToDirection;
import de.selmevio.allg.tv.word.WdGoToItem;
import de.selmevio.allg.tv.word.WdMovementType;
import de.selmevio.allg.tv.word.WdSeekView;
import de.selmevio.allg.tv.word.WdUnits;
import de.selmevio.allg.tv.word.WdViewType;
import de.selmevio.allg.util.Helper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Word implementation of the ProTvDevice operations; an instance holds one Word application
 * reference and one current document reference at a time.
 */
public class ProTvWord extends ProTvDevice
{
	private static final Logger log = Logger.getLogger(ProTvWord.class);
	/**
	 * Word application created by TvOpen; it stays null until a creation attempt succeeds, and the
	 * other methods dereference it.
	 */
	private Application objWord;
	/**
	 * Document opened by TvOpenDoc; it is null after TvCloseDoc, and the save methods check for
	 * that before writing.
	 */
	private Document document;

	@Override
	public void TvOpen()
	{
		// Attempt counter running from 1 to 5; setting it to 0 on success is what ends the loop.
		int iRunde = 1;

		while (iRunde > 0 && iRunde <= 5)
		{
			log.debug("In TvOpen: Versuch " + String.valueOf(iRunde));
			try
			{
				if (InternalTvOpen())
					iRunde = 0;
				else
				{
					try
					{
						// The wait grows with each failure: 1 s, then 2 s, up to 5 s after the
						// fifth. A run where every attempt fails therefore waits 15 s in total
						// before returning without an application.
						Thread.sleep(1000 * iRunde);
					}
					catch (InterruptedException  iex)
					{}
					iRunde++;
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Returns false instead of throwing so that TvOpen can retry; on failure objWord keeps its
	 * earlier value.
	 */
	private boolean InternalTvOpen()
	{
		try
		{
			log.debug("In InternalTvOpen: Pos. 1");
			objWord = new Application();
			log.debug("In InternalTvOpen: Pos. 2"+objWord);
			return true;
		}
		catch (Exception ex)
		{
			log.error(ex.toString());
			return false;
		}
	}

	@Override
	public void TvVisible(boolean mFlag)
	{
		objWord.setVisible(mFlag);
	}

	@Override
	public boolean getTvIsVisible()
	{
		return objWord.getVisible();
	}

	@Override
	public void TvClose()
	{
		objWord.quit();
	}


	@Override
	public void TvOpenDoc(String mFile)
	{
		// Replaces the current document reference without closing a previously opened one.
		document = objWord.getDocuments().open(new Variant(mFile));
	}

	@Override
	public void TvCloseDoc(boolean save)
	{
		if(document != null)
		{
			document.close(new Variant(save));
			// Cleared so that a second call does nothing and the save and export methods report a
			// missing document.
			document = null;
		}
	}

	@Override
	public void TvDocSaveAs(String name) throws Exception
	{
		if (document != null)
		{
			log.debug("vor Dokument speichern");
			try
			{
				// The save-properties prompt is switched off for the duration of saveAs so that
				// Word does not stop for a dialog, then the previous setting is put back.
				boolean merker = objWord.getOptions().getSavePropertiesPrompt();
				objWord.getOptions().setSavePropertiesPrompt(false);
				document.saveAs(new Variant(name), new Variant(0));
				objWord.getOptions().setSavePropertiesPrompt(merker);
			}
			catch (Exception ex)
			{
				log.error(ex.toString());
				// The COM error is only logged; callers get a generic exception without the cause.
				throw new Exception("Beim Speichern des Dokuments ist ein Fehler aufgetreten!");
			}
			log.debug("nach Dokument speichern");
		}
		else
		{
			log.error("Dokument konnte nicht gespeichert werden!");
			throw new Exception("Dokument war nicht gesetzt!");
		}
	}

	@Override
	public List<ProTvPlh> TvGetAllPlh()
	{
		String tmp = "";
		List<ProTvPlh> plh = new ArrayList<ProTvPlh>();
		// The show-all flag is read here and written back at the end, so the display setting
		// survives the header and footer navigation.
		boolean saMerker = objWord.getActiveWindow().getActivePane().getView().getShowAll();
		objWord.getActiveWindow().getActivePane().getView().setType(WdViewType.wdPrintView);

		FormFields ff = document.getFormFields();
		for(int i=1; i <= ff.getCount(); i++)
		{
			FormField f = ff.item(new Variant(i));
			String ffResult=f.getResult();

			if(ffResult != null && ffResult.compareTo("")!=0)
			{
				while(ffResult.indexOf(mPlatzhalterzeichen)>0)
				{
					int iPos = ffResult.indexOf(mPlatzhalterzeichen) + 1;
					int iEnde = Math.min(iPos + mPlatzhalterlaenge, ffResult.length());
					tmp = ffResult.substring(iPos, iEnde);
					ffResult = ffResult.substring(iEnde) ;
				}
			}
		}

		//Body
		objWord.getSelection().homeKey(new Variant(WdUnits.wdStory) , new Variant(0));
		// Body pass: the selection was just moved to the document start, so the forward search
		// covers the main text.
		GetPlhsFromSection(plh);

		//Kopf- und Fußzeilen jeder Seite
		objWord.getSelection().homeKey(new Variant(WdUnits.wdStory) , new Variant(false));
		// The page count from the document's built-in properties drives the per-page header and
		// footer pass.
		int iMax = (int) document.getBuiltInDocumentProperties(WdBuiltInProperty.wdPropertyPages);
		for(int iSeite = 1; iSeite <= iMax; iSeite++)
		{
			// Jumping to the page first lets the following seek open that page's header and
			// footer.
			objWord.getSelection().m_goTo(new Variant(WdGoToItem.wdGoToPage),new Variant(WdGoToDirection.wdGoToAbsolute),new Variant(iSeite));

			objWord.getActiveWindow().getActivePane().getView().setSeekView(WdSeekView.wdSeekPrimaryHeader);
			GetPlhsFromSection(plh);

			objWord.getActiveWindow().getActivePane().getView().setSeekView(WdSeekView.wdSeekPrimaryFooter);
			GetPlhsFromSection(plh);
			log.debug("Seite:" + iSeite);
		}
		objWord.getActiveWindow().getActivePane().getView().setShowAll(saMerker);
		return plh;
	}

	@Override
	public void TvReplacePlh(ProTvReplacePlh replaceplh)
	{
		String tmp = "";
		List<ProTvPlh> plh = new ArrayList<ProTvPlh>();
		boolean saMerker = objWord.getActiveWindow().getActivePane().getView().getShowAll();
		objWord.getActiveWindow().getActivePane().getView().setType(WdViewType.wdPrintView);

		/**
		 * Zuerst Schleife über Grafiken (innerhalb des Body)
		 */
		Shapes sh = document.getShapes();

		for(int i = 1; i <= sh.getCount(); i++)
		{
			Shape s = sh.item(new Variant(i));
			// Only text-box shapes are searched; their text range is selected so that
			// ReplacePlhsFromSection starts from that selection.
			if(s.getType() == MsoShapeType.msoTextBox)
			{
				s.getTextFrame().getTextRange().select();
				ReplacePlhsFromSection(replaceplh);
			}
		}

		FormFields ff = document.getFormFields();
		for(int i=1; i <= ff.getCount(); i++)
		{
			FormField f = ff.item(new Variant(i));
			String ffResult=f.getResult();

			if(ffResult != null && ffResult.compareTo("")!=0)
			{
				while(ffResult.indexOf(mPlatzhalterzeichen)>0)
				{
					int iPos = ffResult.indexOf(mPlatzhalterzeichen) + 1;
					int iEnde = Math.min(iPos + mPlatzhalterlaenge, ffResult.length());
					tmp = ffResult.substring(iPos, iEnde);
					ffResult = ffResult.substring(iEnde) ;
				}
			}
		}

		//Body
		objWord.getSelection().homeKey(new Variant(WdUnits.wdStory) , new Variant(0));
		// Body pass, followed by headers and footers page by page, as in TvGetAllPlh.
		ReplacePlhsFromSection(replaceplh);

		//Kopf- und Fußzeilen jeder Seite
		objWord.getSelection().homeKey(new Variant(WdUnits.wdStory) , new Variant(false));
		int iMax = (int) document.getBuiltInDocumentProperties(WdBuiltInProperty.wdPropertyPages);
		for(int iSeite = 1; iSeite <= iMax; iSeite++)
		{
			objWord.getSelection().m_goTo(new Variant(WdGoToItem.wdGoToPage),new Variant(WdGoToDirection.wdGoToAbsolute),new Variant(iSeite));

			objWord.getActiveWindow().getActivePane().getView().setSeekView(WdSeekView.wdSeekPrimaryHeader);
			ReplacePlhsFromSection(replaceplh);

			objWord.getActiveWindow().getActivePane().getView().setSeekView(WdSeekView.wdSeekPrimaryFooter);
			ReplacePlhsFromSection(replaceplh);
			log.debug("Seite:" + iSeite);
		}
		objWord.getActiveWindow().getActivePane().getView().setShowAll(saMerker);
	}

	/**
	 * Finds each marker from the current selection, reads the id after it, and adds it to plh if
	 * no entry with that id exists. The marker and its id are then deleted from the document
	 * either way. Because each match is removed, the next execute moves on, and the loop ends when
	 * the search finds no further marker.
	 */
	private void GetPlhsFromSection(List<ProTvPlh> plh)
	{
		String strPlatzhalter  = "";
		Integer iPlatzhalter   = 0;

		Find find = objWord.getSelection().getFind();
		find.setText(mPlatzhalterzeichen);
		find.setForward(true);
		find.execute();

		while(find.getFound())
		{
			// Extends the selection, which holds the found marker, by mPlatzhalterlaenge
			// characters so that it covers the marker plus the id.
			objWord.getSelection().moveRight (new Variant(WdUnits.wdCharacter), new Variant(mPlatzhalterlaenge), new Variant(WdMovementType.wdExtend));

			String strAuswahl = objWord.getSelection().getText();
			// Drops the first character and clamps both ends to the text length. With
			// mPlatzhalterlaenge 3 and a marker character followed by "015", this yields "015".
			// Near the end of a story, a marker followed by "01" yields "01", which fails the
			// length check below.
			strPlatzhalter  = strAuswahl.substring(Math.min(1, strAuswahl.length()), Math.min(mPlatzhalterlaenge + 1, strAuswahl.length()));

			try
			{
				iPlatzhalter = Integer.parseInt(strPlatzhalter);
				log.debug("Plh:" + strPlatzhalter + " gefunden");
			}
			catch (Exception e)
			{
				// Text that cannot be parsed falls back to id 0.
				iPlatzhalter = 0;
			}

			if(strPlatzhalter.trim().length() == mPlatzhalterlaenge && Helper.isNumeric(strPlatzhalter))
			{
				ProTvPlh m_plh = new ProTvPlh();
				m_plh.setId(iPlatzhalter);

				boolean contains = false;
				Iterator<ProTvPlh> i = plh.iterator();
				// The linear search keeps plh free of duplicate ids, so a placeholder repeated in
				// several pages' headers is listed once.
				while(i.hasNext() && !contains)
				{
					ProTvPlh tmp = i.next();
					if (tmp.getId().compareTo(m_plh.getId()) == 0)
						contains = true;
				}
				if (!contains)
					plh.add(m_plh);

				objWord.getSelection().delete();
			}
			else
				objWord.getSelection().delete();

			find.execute();
		}
	}

	/**
	 * Uses the same search and id extraction as GetPlhsFromSection. Each valid placeholder's value
	 * is requested from replaceplh, and the selected marker and id are replaced with it.
	 */
	private void ReplacePlhsFromSection(ProTvReplacePlh replaceplh)
	{
		String strPlatzhalter  = "";
		Integer iPlatzhalter   = 0;

		Find find = objWord.getSelection().getFind();
		find.setText(mPlatzhalterzeichen);
		find.setForward(true);
		find.execute();

		while(find.getFound())
		{
			objWord.getSelection().moveRight (new Variant(WdUnits.wdCharacter), new Variant(mPlatzhalterlaenge), new Variant(WdMovementType.wdExtend));

			String strAuswahl = objWord.getSelection().getText();
			strPlatzhalter  = strAuswahl.substring(Math.min(1, strAuswahl.length()), Math.min(mPlatzhalterlaenge + 1, strAuswahl.length()));

			try
			{
				iPlatzhalter = Integer.parseInt(strPlatzhalter);
				log.debug("Plh:" + strPlatzhalter + " gefunden");
			}
			catch (Exception e)
			{
				iPlatzhalter = 0;
			}

			if(strPlatzhalter.trim().length() == mPlatzhalterlaenge && Helper.isNumeric(strPlatzhalter))
			{
				ProTvPlh m_plh = new ProTvPlh();
				m_plh.setId(iPlatzhalter);

				try
				{
					m_plh = replaceplh.getPlhValue(m_plh);
					log.debug("Plh:" + m_plh.getId() + " = " + m_plh.getValue());

					// An empty value removes the placeholder. An exception from the lookup, or
					// from a null value in compareTo, also removes it and is logged.
					if(m_plh.getValue().compareTo("") == 0)
						objWord.getSelection().delete();
					else
						objWord.getSelection().typeText(m_plh.getValue());
				}
				catch (Exception e)
				{
					objWord.getSelection().delete();
					log.error("Platzhalter: " + m_plh.getId() + " konnte nicht gefüllt werden");
				}
			}
			else
				objWord.getSelection().delete();

			find.execute();
		}
	}

	@Override
	public void TvCreatePS(String Drucker, String Pfad)
	{
		//Wenn Drucker angegeben und gesetzt, wird alter Drucker gemerkt und nach dieser Aktion wiederhergestellt
		String altDrucker = objWord.getActivePrinter();

		// The printer is switched only when a name is given that differs from the current one; the
		// earlier printer is set again at the end in every case.
		if( (Drucker.compareTo("") != 0) && (altDrucker.compareTo(Drucker) != 0) )
		{
			objWord.setActivePrinter(Drucker);
		}

		objWord.getOptions().setPrintBackground(false);
		// Background printing is switched off around printOut and set to true afterwards, whatever
		// it was before; Pfad is passed in the output-file-name position.
		document.printOut(new Variant(false), new Variant(false), new Variant(0),
				new Variant(Pfad));
		objWord.getOptions().setPrintBackground(true);

		objWord.setActivePrinter(altDrucker);
	}

	@Override
	public void TvDocSaveAsPDF(String name) throws Exception
	{
		if (document != null)
		{
			log.debug("vor Dokument als PDF speichern");
			try
			{
				boolean merker = objWord.getOptions().getSavePropertiesPrompt();
				objWord.getOptions().setSavePropertiesPrompt(false);
				// Same prompt handling as TvDocSaveAs, but the document is exported as PDF through
				// ExportAsFixedFormat.
				document.ExportAsFixedFormat(new Variant(name), new Variant(WdExportFormat.wdExportFormatPDF));
				objWord.getOptions().setSavePropertiesPrompt(merker);
			}
			catch (Exception ex)
			{
				log.error(ex.toString());
				throw new Exception("Beim Speichern des Dokuments als PDF ist ein Fehler aufgetreten!");
			}
			log.debug("nach Dokument als PDF speichern");
		}
		else
		{
			log.error("Dokument konnte nicht als PDF gespeichert werden!");
			throw new Exception("Dokument war nicht gesetzt!");
		}
	}
}
