/* Stand-in for the Google Play services client (not the real SDK): only the members the app calls. */
package com.google.android.gms.common;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/** A plain button with a label; the wide size shows the long one. */
public final class SignInButton extends AppCompatButton {
    public static final int SIZE_WIDE = 1;
    public static final int COLOR_DARK = 0;

    public SignInButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSize(SIZE_WIDE);
    }

    public void setSize(int size) {
        setText(size == SIZE_WIDE ? "Masuk dengan akun" : "Masuk");
    }

    public void setColorScheme(int colorScheme) {
        setTextColor(colorScheme == COLOR_DARK ? 0xFFFFFFFF : 0xFF202124);
        setBackgroundColor(colorScheme == COLOR_DARK ? 0xFF1A73E8 : 0xFFFFFFFF);
    }
}
