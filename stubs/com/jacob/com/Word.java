/*
 * Stand-in for MS Word's automation server (ProgID Word.Application), reached through the
 * com.jacob stand-in. A document is a plain text file (UTF-8): Open reads it, SaveAs and Close
 * with SaveChanges write its text, ExportAsFixedFormat (PDF/XPS) and PrintOut to a file write the
 * text to that file. A form feed (\f) starts a new page. A plain text document has no shapes and
 * no form fields, and its headers and footers are empty stories. Members are named as in Word's
 * type library; only those the Word wrappers call are here.
 */
package com.jacob.com;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Word {

    static final int wdCharacter = 1, wdLine = 5, wdStory = 6, wdExtend = 1;
    static final int wdGoToPage = 1, wdGoToAbsolute = 1, wdSeekMainDocument = 0, wdPropertyPages = 14;

    static class Application extends ComObject {
        final List<Document> documents = new ArrayList<Document>();
        private final Bag options = new Bag("SavePropertiesPrompt", false, "PrintBackground", true);

        Application() {
            props.put("Visible", false);
            // The printer name is fixed here, whereas Word reports the printer currently selected
            // on the machine.
            props.put("ActivePrinter", "Standarddrucker");
        }

        public Object Documents(Variant[] a) {
            return new Documents(this);
        }

        public Object Options(Variant[] a) {
            return options;
        }

        public Object ActiveWindow(Variant[] a) {
            return active().window;
        }

        public Object Selection(Variant[] a) {
            return active().selection;
        }

        /**
         * The SaveChanges argument is ignored and open documents are dropped unsaved, whereas
         * Word's Quit defaults to wdPromptToSaveChanges for changed documents.
         */
        public Object Quit(Variant[] a) {
            documents.clear();
            return null;
        }

        Document active() {
            if (documents.isEmpty())
                throw new ComFailException("This command is not available because no document is open.");
            return documents.get(documents.size() - 1);
        }
    }

    static class Documents extends ComObject {
        private final Application app;

        Documents(Application app) {
            this.app = app;
        }

        public Object Open(Variant[] a) throws IOException {
            String path = a[0].toString();
            Document doc = new Document(app, path, new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
            app.documents.add(doc);
            return doc;
        }
    }

    static class Document extends ComObject {
        private final Application app;
        private String path;
        final StringBuilder text;
        final Map<Integer, StringBuilder> stories = new HashMap<Integer, StringBuilder>();
        final Selection selection;
        final Window window = new Window();
        private final Items shapes = new Items(), formFields = new Items();

        Document(Application app, String path, String text) {
            this.app = app;
            this.path = path;
            this.text = new StringBuilder(text);
            stories.put(wdSeekMainDocument, this.text);
            selection = new Selection(this);
            window.view = new View(this);
        }

        public Object Shapes(Variant[] a) {
            return shapes;
        }

        public Object FormFields(Variant[] a) {
            return formFields;
        }

        public Object BuiltInDocumentProperties(Variant[] a) {
            return new Properties(this);
        }

        public Object SaveAs(Variant[] a) throws IOException {
            path = a[0].toString();
            write(path, false);
            return null;
        }

        public Object ExportAsFixedFormat(Variant[] a) throws IOException {
            write(a[0].toString(), false);
            return null;
        }

        /** PrintOut(Background, Append, Range, OutputFileName): there is no printer, only the file. */
        public Object PrintOut(Variant[] a) throws IOException {
            String file = arg(a, 3, "").toString();
            if (file.isEmpty())
                throw new ComFailException("PrintOut: no printer here, give an OutputFileName");
            write(file, arg(a, 1, false).toBoolean());
            return null;
        }

        /**
         * Without an argument the changes are dropped here, whereas Word defaults SaveChanges to
         * wdPromptToSaveChanges; any nonzero argument saves.
         */
        public Object Close(Variant[] a) throws IOException {
            if (arg(a, 0, false).toBoolean())
                write(path, false);
            app.documents.remove(this);
            return null;
        }

        int pages() {
            return text.toString().split("\f", -1).length;
        }

        private void write(String file, boolean append) throws IOException {
            try (OutputStream out = new FileOutputStream(file, append)) {
                out.write(text.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    /** A document's window with its one pane. */
    static class Window extends ComObject {
        View view;

        public Object ActivePane(Variant[] a) {
            return this;
        }

        public Object View(Variant[] a) {
            return view;
        }
    }

    static class View extends ComObject {
        private final Document doc;
        private int seekView = wdSeekMainDocument;

        View(Document doc) {
            this.doc = doc;
            props.put("ShowAll", false);
            props.put("Type", 3);
        }

        /** Puts the selection at the start of the story shown: main text, a header or a footer. */
        public Object SeekView(Variant[] a) {
            if (a.length > 0) {
                seekView = a[0].toInt();
                if (!doc.stories.containsKey(seekView))
                    doc.stories.put(seekView, new StringBuilder());
                doc.selection.set(doc.stories.get(seekView), 0, 0);
            }
            return seekView;
        }
    }

    static class Selection extends ComObject {
        private final Document doc;
        StringBuilder story;
        int start, end;
        private final Find find = new Find(this);

        Selection(Document doc) {
            this.doc = doc;
            set(doc.text, 0, 0);
        }

        void set(StringBuilder story, int start, int end) {
            this.story = story;
            this.start = start;
            this.end = end;
        }

        public Object Find(Variant[] a) {
            return find;
        }

        public Object Text(Variant[] a) {
            if (a.length > 0) {
                story.replace(start, end, a[0].toString());
                end = start + a[0].toString().length();
            }
            return story.substring(start, end);
        }

        public Object TypeText(Variant[] a) {
            String t = a[0].toString();
            // A selection is always replaced here, whereas Word replaces it only while
            // Options.ReplaceSelection is on and otherwise collapses it and inserts.
            story.replace(start, end, t);
            start = end = start + t.length();
            return null;
        }

        /** Deletes the selected text, or the next character at an insertion point. */
        public Object Delete(Variant[] a) {
            int to = start == end ? Math.min(end + 1, story.length()) : end;
            story.delete(start, to);
            end = start;
            return to - start;
        }

        /** HomeKey(Unit, Extend) for wdStory and wdLine. */
        public Object HomeKey(Variant[] a) {
            int unit = arg(a, 0, wdLine).toInt();
            if (unit != wdStory && unit != wdLine)
                throw new ComFailException("HomeKey: unit " + unit + " not supported");
            // Here wdLine runs back to the last '\n', a whole text line, whereas Word counts lines
            // as laid out with wrapping; Word's wdRow and wdColumn throw here.
            int pos = unit == wdStory ? 0 : story.lastIndexOf("\n", start - 1) + 1;
            int moved = start - pos;
            start = pos;
            if (arg(a, 1, 0).toInt() != wdExtend)
                end = pos;
            return moved;
        }

        /** MoveRight(Unit, Count, Extend) by characters. */
        public Object MoveRight(Variant[] a) {
            // Word also moves by words, sentences, cells and more, but only characters are
            // accepted here.
            if (arg(a, 0, wdCharacter).toInt() != wdCharacter)
                throw new ComFailException("MoveRight: only wdCharacter is supported");
            int pos = Math.min(story.length(), end + arg(a, 1, 1).toInt());
            int moved = pos - end;
            if (arg(a, 2, 0).toInt() != wdExtend)
                start = pos;
            end = pos;
            return moved;
        }

        /** GoTo(What, Which, Count) to the start of a page of the main text. */
        public Object GoTo(Variant[] a) {
            if (arg(a, 0, wdGoToPage).toInt() != wdGoToPage || arg(a, 1, wdGoToAbsolute).toInt() != wdGoToAbsolute)
                throw new ComFailException("GoTo: only wdGoToPage, wdGoToAbsolute are supported");
            int pos = 0;
            for (int page = arg(a, 2, 1).toInt(); page > 1 && doc.text.indexOf("\f", pos) >= 0; page--)
                pos = doc.text.indexOf("\f", pos) + 1;
            set(doc.text, pos, pos);
            return new Range(this, doc.text, pos, pos);
        }
    }

    static class Range extends ComObject {
        private final Selection selection;
        private final StringBuilder story;
        private final int start, end;

        Range(Selection selection, StringBuilder story, int start, int end) {
            this.selection = selection;
            this.story = story;
            this.start = start;
            this.end = end;
        }

        public Object Select(Variant[] a) {
            selection.set(story, start, end);
            return null;
        }
    }

    /** Find of a selection: Execute looks for Text from the end of the selection, without wrapping. */
    static class Find extends ComObject {
        private final Selection sel;
        private boolean found;

        Find(Selection sel) {
            this.sel = sel;
            props.put("Text", "");
            props.put("Forward", true);
        }

        public Object Execute(Variant[] a) {
            // Execute ignores its arguments, so a FindText, MatchCase or Wrap passed to it has no
            // effect; the search here is always case-sensitive, whereas Word ignores case unless
            // MatchCase is set.
            String t = props.get("Text").toString();
            int at = new Variant(props.get("Forward")).toBoolean() ? sel.story.indexOf(t, sel.end)
                    : sel.story.lastIndexOf(t, sel.start - 1);
            found = at >= 0 && !t.isEmpty();
            if (found)
                sel.set(sel.story, at, at + t.length());
            return found;
        }

        public Object Found(Variant[] a) {
            return found;
        }
    }

    static class Properties extends ComObject {
        private final Document doc;

        Properties(Document doc) {
            this.doc = doc;
        }

        public Object Item(Variant[] a) {
            if (a[0].toInt() != wdPropertyPages)
                throw new ComFailException("BuiltInDocumentProperties: only wdPropertyPages is known");
            return new Bag("Value", doc.pages());
        }
    }

    /** A collection (Shapes, FormFields): Count and Item(1-based index). */
    static class Items extends ComObject {
        final List<ComObject> items = new ArrayList<ComObject>();

        public Object Count(Variant[] a) {
            return items.size();
        }

        public Object Item(Variant[] a) {
            int i = a[0].toInt();
            if (i < 1 || i > items.size())
                throw new ComFailException("The requested member of the collection does not exist.");
            return items.get(i - 1);
        }
    }

    /** An object with plain properties only (Options, DocumentProperty). */
    static class Bag extends ComObject {
        Bag(Object... namesAndValues) {
            for (int i = 0; i < namesAndValues.length; i += 2)
                props.put((String) namesAndValues[i], namesAndValues[i + 1]);
        }
    }
}
