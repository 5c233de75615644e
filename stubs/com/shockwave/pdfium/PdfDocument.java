// Stand-in for pdfium's PdfDocument: the document meta and outline entries that PDFView reads.
package com.shockwave.pdfium;

import java.util.List;

/**
 * Meta keeps only a title and Bookmark only its children, unlike pdfium, whose entries also carry
 * author, dates, bookmark titles and page indexes.
 */
public class PdfDocument {
    public static class Meta {
        private final String title;

        public Meta(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }
    }

    public static class Bookmark {
        private final List<Bookmark> children;

        public Bookmark(List<Bookmark> children) {
            this.children = children;
        }

        public boolean hasChildren() {
            return !children.isEmpty();
        }

        public List<Bookmark> getChildren() {
            return children;
        }
    }
}
