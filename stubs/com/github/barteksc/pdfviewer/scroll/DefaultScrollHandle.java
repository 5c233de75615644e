// Stand-in for android-pdf-viewer: the scroll handle is made and passed on; nothing is drawn.
package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;

public class DefaultScrollHandle {
    public DefaultScrollHandle(Context context) {
    }
}
