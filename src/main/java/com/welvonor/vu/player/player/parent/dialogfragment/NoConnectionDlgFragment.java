/*
 * Full-screen dialog that reports a lost connection, shows a caller-supplied message and offers a
 * retry button. newInstance keeps the context and message, and setListener keeps the
 * RetryListener. onCreateView loads the word list, fills the views through initViews and installs
 * a back-key handler. Retry dismisses and then calls onRetry, while back only dismisses, so a
 * retry happens only on an explicit button press.
 */
package com.welvonor.vu.player.player.parent.dialogfragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.welvonor.vu.player.player.LayoutIds;
import com.welvonor.vu.player.player.ViewIds;
import com.welvonor.vu.player.player.parent.helper.AppHelper;
import com.welvonor.vu.player.player.parent.parentmodel.WordModels;

public class NoConnectionDlgFragment extends DialogFragment {
    public Context hostContext;
    //Views
    public TextView noConnectionView;
    public TextView checkNetworkView;
    public Button retryButton;
    public RetryListener listener;
    /**
     * Starts as an empty WordModels so initViews always has an object to read labels from, even
     * when loading returns null.
     */
    public WordModels words = new WordModels();
    public String message = "";//message shown below the header
    public static NoConnectionDlgFragment newInstance(Context context, String message) {
        NoConnectionDlgFragment dialogFragment = new NoConnectionDlgFragment();
        dialogFragment.hostContext = context;
        dialogFragment.message = message;
        return dialogFragment;
    }
    public void setListener(RetryListener retryListener) {
        this.listener = retryListener;
    }
    //Views
    private void initViews(View view) {
        noConnectionView = view.findViewById(ViewIds.txt_no_connection);
        checkNetworkView = view.findViewById(ViewIds.txt_check_network);
        retryButton = view.findViewById(ViewIds.btn_retry);

        // Set text
        if (words != null) {
            noConnectionView.setText(words.getNo_connection());
            if (retryButton != null) {
                retryButton.setText(words.getRetry());
            }
        }

        // Set error message
        checkNetworkView.setText(message == null ? "" : message);

        // Set click listener
        if (retryButton != null) {
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismiss comes first, and the listener is copied to a local before use, so
                    // onRetry runs while the dialog is closing and uses the listener that was set
                    // at click time.
                    dismiss();
                    RetryListener currentListener = listener;
                    if (currentListener != null) {
                        currentListener.onRetry();
                    }
                }
            });

            // Set focus
            retryButton.requestFocus();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, com.welvonor.vu.player.player.StyleIds.FullScreenDialogStyle);
        // The listener is kept only in a field: a dialog the system recreates has none and closes.
        if (listener == null) dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(LayoutIds.fragment_no_connection, container, false);
        // The words are loaded before initViews, which reads them to set labels. A null result
        // keeps the empty default.
        WordModels loadedWords = AppHelper.getWordModels(hostContext);
        if (loadedWords != null) {
            words = loadedWords;
        }
        initViews(v);

        // KEY events → BACK → close / dismiss dialog
        if (getDialog() != null) {
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    // Only ACTION_DOWN of back dismisses, so one press dismisses once and the
                    // matching ACTION_UP falls through. Other keys return false and keep the
                    // dialog's usual handling.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            dismiss();
                            return true;
                        }
                    }
                    return false;
                }
            });
        }

        return v;
    }

    /**
     * Called from the retry button only, after dismiss has been requested.
     */
    public interface RetryListener {
        void onRetry();
    }
}
