/*
 * Holds the label and click listener given to the constructor, plus a Button view that is attached
 * separately through set_button; get_button returns null until that call.
 */
package com.jalvavan.radshidavl.utils;

import android.view.View;
import android.widget.Button;

import java.io.Serializable;

public class IDialogButton implements Serializable {
    String _text;
    Button _button;
    View.OnClickListener _onClickListener;

    public IDialogButton(String text, View.OnClickListener onClickListener) {
        set_text(text);
        set_onClickListener(onClickListener);
    }

    public void set_onClickListener(View.OnClickListener _onClickListener) {
        this._onClickListener = _onClickListener;
    }

    public void set_text(String _text) {
        this._text = _text;
    }

    public View.OnClickListener get_onClickListener() {
        return _onClickListener;
    }

    public String get_text() {
        return _text;
    }

    /**
     * The only setter for _button; nothing here ties the stored Button to _text or
     * _onClickListener, so the caller applies them to the view.
     */
    public void set_button(Button _button) {
        this._button = _button;
    }

    public Button get_button() {
        return _button;
    }
}
