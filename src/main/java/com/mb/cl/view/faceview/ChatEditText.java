/*
 * EditText that handles the context-menu paste itself: clipboard text is inserted as a spannable
 * from ExpressionManager, so expression codes appear as icons. Every other menu item keeps the
 * default behaviour.
 */
package com.mb.cl.view.faceview;

import android.content.Context;
import android.text.ClipboardManager;
import android.util.AttributeSet;
import android.widget.EditText;

public class ChatEditText extends EditText {
	
	public ChatEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ChatEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChatEditText(Context context) {
		super(context);
	}

	@Override
	public boolean onTextContextMenuItem(int id) {
		boolean consumed = false;
        switch (id)
        {
            case android.R.id.paste:
            {
                // pasted text is converted so that expression codes show as icons
                ClipboardManager clipped = (ClipboardManager) getContext( ).getSystemService(Context.CLIPBOARD_SERVICE );
                CharSequence clipText = clipped.getText( );
                // An empty clipboard is still reported as consumed, so the default paste never
                // runs.
                if (clipText == null) {
                    consumed = true;
                    break;
                }
                String clipboardContent = clipText.toString( );
                // The text goes in at the selection start. A selected range is not replaced, and
                // the selected text stays in place after the insert.
                int startIndex = getSelectionStart( );
                getEditableText().insert(startIndex, ExpressionManager.getInstance().buildSpannable(getContext(), clipboardContent));
                consumed = true;
                break;
            }

            default:
                consumed = super.onTextContextMenuItem(id);
                break;
        }
		return consumed;
	}
}
