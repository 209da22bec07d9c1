package com.framework.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pridelio.thesameworld.R;

import java.text.NumberFormat;

@SuppressWarnings("ALL")
public class CustomProgressDialog extends AlertDialog {

    /**
     * The listener is stored only by the two-argument constructor and is null otherwise.
     */
    public interface OnclickCancelListener {
        void cancalOnclick();
    }

    private OnclickCancelListener onclickCancelListener;

    /**
     * this(context) already runs initFormats; the second call resets the same two format fields.
     */
    public CustomProgressDialog(Context context, OnclickCancelListener onclickCancelListener) {
        this(context);
        this.onclickCancelListener = onclickCancelListener;
        initFormats();
    }

    public CustomProgressDialog(Context context) {
        super(context);
        initFormats();
    }

    private TextView mProgressNumber;
    private TextView mProgressPercent;
    private String mProgressNumberFormat;
    private NumberFormat mProgressPercentFormat;

    private void initFormats() {
        mProgressNumberFormat = "%1d/%2d";
        mProgressPercentFormat = NumberFormat.getPercentInstance();
        // Percent text shows whole numbers, e.g. 0.456 is shown as "46%".
        mProgressPercentFormat.setMaximumFractionDigits(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.custom_progress_dialog, null);
        mProgress = view.findViewById(R.id.progress);
        mProgressNumber = view.findViewById(R.id.progress_number);
        mProgressPercent = view.findViewById(R.id.progress_percent);
        mViewUpdateHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                int progress = mProgress.getProgress();
                int max = mProgress.getMax();
                mProgressNumber.setText(String.format(mProgressNumberFormat, progress, max));
                mProgressPercent.setText(mProgressPercentFormat.format((double) progress / max));
            }
        };
        setView(view);
        if (onclickCancelListener != null) {
            setButton(BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    onclickCancelListener.cancalOnclick();
                }
            });
        }
        super.onCreate(savedInstanceState);
        // Values set before the bar existed were only cached.
        if (mMax > 0) {
            mProgress.setMax(mMax);
        }
        if (mProgressVal > 0) {
            mProgress.setProgress(mProgressVal);
        }
        onProgressChanged();
    }

    @Override
    public void onStart() {
        super.onStart();
        // setProgress pushes values to the bar only between onStart and onStop.
        mHasStarted = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        mHasStarted = false;
    }

    /**
     * Sets the current progress.
     *
     * @param value the current progress increment, up to {@link #getMax()}
     */
    public void setProgress(int value) {
        // Before the dialog starts, or while there is no bar, the value is only cached in
        // mProgressVal. getProgress returns that cache only while mProgress is null.
        if (mHasStarted && mProgress != null) {
            mProgress.setProgress(value);
            onProgressChanged();
        } else {
            mProgressVal = value;
        }
    }

    /**
     * Gets the current progress.
     *
     * @return the current progress, up to {@link #getMax()}
     */
    public int getProgress() {
        return mProgress != null ? mProgress.getProgress() : mProgressVal;
    }

    /**
     * Return the upper range of this progress bar
     *
     * @return the upper range of this progress bar
     */
    public int getMax() {
        return mProgress != null ? mProgress.getMax() : mMax;
    }

    /**
     * Sets the maximum allowed progress value.
     *
     * @param max the maximum value allowed
     */
    public void setMax(int max) {
        // Unlike setProgress, this checks only that the bar exists, not whether the dialog has
        // started.
        if (mProgress != null) {
            mProgress.setMax(max);
            onProgressChanged();
        } else {
            mMax = max;
        }
    }

    /**
     * Change the format of the small text showing current and maximum units of
     * progress. The default is "%1d/%2d".
     *
     * @param format A string passed to {@link String#format String.format()}; use
     *               "%1d" for the current number and "%2d" for the maximum.
     */
    public void setProgressNumberFormat(String format) {
        mProgressNumberFormat = format;
        onProgressChanged();
    }

    /**
     * Coalesces refreshes so at most one message 0 is queued. While the handler is null, this does
     * nothing.
     */
    private void onProgressChanged() {
        if (mViewUpdateHandler != null && !mViewUpdateHandler.hasMessages(0)) {
            mViewUpdateHandler.sendEmptyMessage(0);
        }
    }

    private ProgressBar mProgress;
    private Handler mViewUpdateHandler;
    private int mMax;
    private int mProgressVal;
    private boolean mHasStarted;
}
