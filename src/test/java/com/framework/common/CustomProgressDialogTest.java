/*
 * Builds a CustomProgressDialog with a cancel listener and sets max and progress before it is
 * shown. It then checks the bar, the count text and the percentage, a custom number format, and
 * that the negative button calls the listener.
 */
package com.framework.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pridelio.thesameworld.R;

import org.cocos2dx.cpp.GameTest;
import org.junit.Test;

public class CustomProgressDialogTest extends GameTest {
    @Test
    public void dialogShowsItsProgressAndCancelCallsTheListener() {
        launch();
        // A one-element array lets the lambda set a flag that the test can read afterwards.
        boolean[] cancelled = {false};
        CustomProgressDialog dialog = new CustomProgressDialog(activity, () -> cancelled[0] = true);
        dialog.setMax(10);
        dialog.setProgress(4);
        dialog.show();
        idle();

        ProgressBar bar = dialog.findViewById(R.id.progress);
        TextView number = dialog.findViewById(R.id.progress_number);
        assertEquals(10, bar.getMax());
        assertEquals(4, bar.getProgress());
        assertEquals("4/10", number.getText().toString());
        // The percentage is the share of progress in max: 4 out of 10 gives 40.
        assertEquals("40%", ((TextView) dialog.findViewById(R.id.progress_percent)).getText().toString());

        // The format takes progress first and max second, so 4 and 10 fill it as "4 of 10".
        dialog.setProgressNumberFormat("%1d of %2d");
        idle();
        assertEquals("4 of 10", number.getText().toString());

        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(cancelled[0]);
    }
}
