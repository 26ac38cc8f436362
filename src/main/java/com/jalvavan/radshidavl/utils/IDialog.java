/*
 * Holds a dialog's title, message, icon, input flag, default value and buttons, and lets them be
 * passed through a Parcel. writeToParcel and the private Parcel constructor must keep the same
 * field order, because a Parcel is read back strictly in the order it was written. CREATOR is the
 * hook Android calls to rebuild an instance from a Parcel.
 */
package com.jalvavan.radshidavl.utils;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class IDialog implements Parcelable {
    String _title;
    String _msg;
    int _icon;
    boolean _isInput;
    List<IDialogButton> _dialogButtons;
    int _defVal;

    public IDialog(String title, String msg, int icon, boolean isInput, int defVal, List<IDialogButton> dialogButtons) {
        set_title(title);
        set_msg(msg);
        set_icon(icon);
        set_isInput(isInput);
        set_defVal(defVal);
        set_dialogButtons(dialogButtons);
    }

    public void set_defVal(int _defVal) {
        this._defVal = _defVal;
    }

    public void set_msg(String _msg) {
        this._msg = _msg;
    }

    public int get_defVal() {
        return _defVal;
    }

    public String get_msg() {
        return _msg;
    }

    public void set_dialogButtons(List<IDialogButton> _dialogButtons) {
        this._dialogButtons = _dialogButtons;
    }


    public void set_icon(int _icon) {
        this._icon = _icon;
    }

    public void set_isInput(boolean _isInput) {
        this._isInput = _isInput;
    }

    public void set_title(String _title) {
        this._title = _title;
    }

    public int get_icon() {
        return _icon;
    }


    public List<IDialogButton> get_dialogButtons() {
        return _dialogButtons;
    }

    public boolean get_isInput() {
        return _isInput;
    }

    public String get_title() {
        return _title;
    }


    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    // a button's click listener can't cross a parcel: the rebuilt buttons keep their texts
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(_title);
        out.writeString(_msg);
        out.writeInt(_icon);
        // The boolean travels as an int, 1 for true and 0 for false, and the reader treats only 1
        // as true.
        out.writeInt(_isInput ? 1 : 0);
        out.writeInt(_defVal);
        // A null button list is written as a null string list, which createStringArrayList reads
        // back as null, so null survives the round trip; an empty list comes back empty.
        List<String> buttonTexts = null;
        if (_dialogButtons != null) {
            buttonTexts = new ArrayList<>();
            for (IDialogButton dialogButton : _dialogButtons) {
                buttonTexts.add(dialogButton.get_text());
            }
        }
        out.writeStringList(buttonTexts);
    }

    public static final Parcelable.Creator<IDialog> CREATOR
            = new Parcelable.Creator<IDialog>() {
        public IDialog createFromParcel(Parcel in) {
            return new IDialog(in);
        }

        public IDialog[] newArray(int size) {
            return new IDialog[size];
        }
    };

    /**
     * Fields are read in exactly the order writeToParcel wrote them; changing one side alone
     * shifts every later value.
     */
    private IDialog(Parcel in) {
        _title = in.readString();
        _msg = in.readString();
        _icon = in.readInt();
        _isInput = in.readInt() == 1;
        _defVal = in.readInt();
        List<String> buttonTexts = in.createStringArrayList();
        if (buttonTexts != null) {
            _dialogButtons = new ArrayList<>();
            for (String buttonText : buttonTexts) {
                _dialogButtons.add(new IDialogButton(buttonText, null));
            }
        }
    }
}
