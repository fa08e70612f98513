package wellanex.tencent_clound_im.utils;

import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

import java.util.ArrayList;
import java.util.List;

/**
 * Html.TagHandler that makes each <span> clickable; a click reports the span's index in document
 * order. When a span's attributes are known, only spans with a "uname" attribute count, matching
 * TalkNewAdapter.match(content, "span", "uname").
 * Html handles "span" itself since API 24 and never passes it on, so on the first tag it does pass
 * on (TagSoup always opens with "html") the parser's ContentHandler is wrapped to see span tags.
 * Needs LinkMovementMethod on the TextView.
 */
public class SpanTagHandler implements Html.TagHandler {

    public interface ClickCallBack {
        void clickBack(int index);
    }

    private final ClickCallBack mCallBack;
    private Editable mOutput;
    private boolean mWrapped;
    private int mCount;
    /** Per open span: {start offset, index or -1}. */
    private final List<int[]> mOpen = new ArrayList<int[]>();

    public SpanTagHandler(ClickCallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        mOutput = output;
        if (!mWrapped && xmlReader != null && xmlReader.getContentHandler() != null) {
            xmlReader.setContentHandler(new Wrapper(xmlReader.getContentHandler()));
            mWrapped = true;
        }
        // before API 24 span reaches here; with the wrapper in place it is already handled
        if (!mWrapped && "span".equalsIgnoreCase(tag)) {
            if (opening) {
                openSpan(true);
            } else {
                closeSpan();
            }
        }
    }

    private void openSpan(boolean counted) {
        int start = mOutput == null ? 0 : mOutput.length();
        mOpen.add(new int[]{start, counted ? mCount++ : -1});
    }

    private void closeSpan() {
        if (mOpen.isEmpty() || mOutput == null) {
            return;
        }
        int[] open = mOpen.remove(mOpen.size() - 1);
        int end = mOutput.length();
        if (open[1] >= 0 && end > open[0]) {
            final int index = open[1];
            mOutput.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (mCallBack != null) {
                        mCallBack.clickBack(index);
                    }
                }
            }, open[0], end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /** Forwards every event to Html's converter and marks span ranges around it. */
    private class Wrapper implements ContentHandler {
        private final ContentHandler mBase;

        Wrapper(ContentHandler base) {
            mBase = base;
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
            if ("span".equalsIgnoreCase(localName)) {
                openSpan(atts == null || atts.getValue("uname") != null);
            }
            mBase.startElement(uri, localName, qName, atts);
        }

        @Override
        public void endElement(String uri, String localName, String qName) throws SAXException {
            mBase.endElement(uri, localName, qName);
            if ("span".equalsIgnoreCase(localName)) {
                closeSpan();
            }
        }

        @Override
        public void setDocumentLocator(Locator locator) {
            mBase.setDocumentLocator(locator);
        }

        @Override
        public void startDocument() throws SAXException {
            mBase.startDocument();
        }

        @Override
        public void endDocument() throws SAXException {
            mBase.endDocument();
        }

        @Override
        public void startPrefixMapping(String prefix, String uri) throws SAXException {
            mBase.startPrefixMapping(prefix, uri);
        }

        @Override
        public void endPrefixMapping(String prefix) throws SAXException {
            mBase.endPrefixMapping(prefix);
        }

        @Override
        public void characters(char[] ch, int start, int length) throws SAXException {
            mBase.characters(ch, start, length);
        }

        @Override
        public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
            mBase.ignorableWhitespace(ch, start, length);
        }

        @Override
        public void processingInstruction(String target, String data) throws SAXException {
            mBase.processingInstruction(target, data);
        }

        @Override
        public void skippedEntity(String name) throws SAXException {
            mBase.skippedEntity(name);
        }
    }
}
