/*
 * textId and arrayId record where the current text came from. The array source wins in
 * reLoadLanguage, setTextById clears arrayId, and setTextWithString clears both, so a literal
 * string stays unchanged on reload.
 */
package norbevik.www.kdpro.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A Button that remembers the string id of its text (android:text or setTextById) and shows
 * that string again, in the current language, on reLoadLanguage().
 */
public class AppButton extends Button implements LanguageChangableView {

    private int textId;
    private int arrayId;
    private int arrayIndex;

    public AppButton(Context context) {
        super(context);
    }

    public AppButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // When android:text is a literal or absent, the default 0 is returned, and reLoadLanguage
        // then leaves the text alone.
        textId = attrs.getAttributeResourceValue(ANDROIDXML, "text", 0);
    }

    public AppButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textId = attrs.getAttributeResourceValue(ANDROIDXML, "text", 0);
    }

    @Override
    public void setTextById(int resId) {
        textId = resId;
        arrayId = 0;
        setText(resId);
    }

    @Override
    public void setTextByArrayAndIndex(int resArrayId, int index) {
        arrayId = resArrayId;
        arrayIndex = index;
        // With a two-entry array and index 1, the second entry is shown. textId keeps its old
        // value, but arrayId takes precedence on reload.
        setText(getResources().getStringArray(resArrayId)[index]);
    }

    @Override
    public void setTextWithString(String string) {
        textId = 0;
        arrayId = 0;
        setText(string);
    }

    @Override
    public void reLoadLanguage() {
        if (arrayId != 0) {
            setText(getResources().getStringArray(arrayId)[arrayIndex]);
        } else if (textId != 0) {
            // Runs only when no array is recorded. setText(int) looks the id up again in the
            // current resources.
            setText(textId);
        }
    }
}
