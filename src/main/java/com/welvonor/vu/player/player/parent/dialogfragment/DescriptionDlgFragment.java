/*
 * Shows a full-screen subscription message with the device's MAC address and device key, plus an
 * optional QR code image and paid button. newInstance stores the subscription text, description,
 * status and image URL in fields. onCreateView reads the stored app info and word models, binds
 * the views, then sets visibility from the URL. The three buttons only forward to a
 * DescriptionListener set through setListener, and onPaid receives the stored expiry date. No
 * click handler here dismisses the dialog.
 */
package com.welvonor.vu.player.player.parent.dialogfragment;

import app.player.GlideHelper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import com.welvonor.vu.player.player.DrawableResources;
import com.welvonor.vu.player.player.LayoutIds;
import com.welvonor.vu.player.player.StyleIds;
import com.welvonor.vu.player.player.ViewIds;
import com.welvonor.vu.player.player.parent.helper.AppHelper;
import com.welvonor.vu.player.player.parent.helper.PreferenceHelper;
import com.welvonor.vu.player.player.parent.parentmodel.AppInfoModel;
import com.welvonor.vu.player.player.parent.parentmodel.WordModels;

import java.util.ArrayList;

/**
 * @noinspection ALL
 */
public class DescriptionDlgFragment extends DialogFragment {
    public TextView txtDescription, txtDeviceKey, txtMacAddress, txtSubscription, strMacAddress, strDeviceKey;
    public Button btnReload, btnCancel, btnPaid;
    public Context context;
    public String subscription, description;
    public TextView strScanCode;
    public PreferenceHelper preferenceHelper;

    public DescriptionListener listener;
    public ImageView imageQr;
    /**
     * Compared only with -1, which labels the reload button with the OK word. Any other value
     * labels it with the continue word.
     */
    public int status = 0;
    public WordModels wordModels = new WordModels();
    private String expiredDate = "";
    private String qrImageUrl = "";

    public static DescriptionDlgFragment
    newInstance(Context context, String subs, String desc, int isError, String imgUrl) {
        DescriptionDlgFragment fragment = new DescriptionDlgFragment();
        fragment.context = context;
        fragment.subscription = subs;
        fragment.description = desc;
        fragment.status = isError;
        // A null URL becomes empty, which hides the QR image, the scan label and the paid button.
        fragment.qrImageUrl = imgUrl == null ? "" : imgUrl;
        return fragment;
    }

    /**
     * The listener is kept only in a field, so a recreated fragment has no listener, and its
     * buttons do nothing until this is called again.
     */
    public void setListener(DescriptionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, StyleIds.FullScreenDialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(LayoutIds.fragment_description, container, false);
        preferenceHelper = new PreferenceHelper(context);
        wordModels = AppHelper.getWordModels(context);
        preferenceHelper.getAppInfo();

        bindViews(view);

        txtSubscription.setText(subscription);
        txtDescription.setText(description);
        txtMacAddress.setText(preferenceHelper.getMacAddress());
        txtDeviceKey.setText(preferenceHelper.getDeviceKey());
        strMacAddress.setText(wordModels.getMac_address());

        if (qrImageUrl != null) {
            qrImageUrl.isEmpty();
        }

        // Any non-empty URL shows the QR block: the paid button, image and scan label each become
        // VISIBLE and get fixed text, and each is guarded against a missing view.
        if (qrImageUrl != null && !qrImageUrl.isEmpty()) {
            if (btnPaid != null) {
                btnPaid.setVisibility(View.VISIBLE);
                btnPaid.setText("JÁ PAGUEI");
            }
            if (imageQr != null) {
                imageQr.setVisibility(View.VISIBLE);
                try {
                    String url = qrImageUrl.trim();
                    // Loads the trimmed URL through Glide. The QR drawable shows while loading and
                    // stays in place if the load fails.
                    GlideHelper.getRequests(context)
                            .load(url).placeholder(DrawableResources.image_qrcode)
                            .error(DrawableResources.image_qrcode).listener(new RequestListener<Drawable>() {
                                public boolean handleResourceReady(android.graphics.drawable.Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    if (e != null)
                                        e.getMessage();
                                    if (e == null) {
                                        return false;
                                    }
                                    new ArrayList<>(e.getRootCauses());
                                    ArrayList<Throwable> rootCauses = new ArrayList<>();
                                    rootCauses.addAll(e.getRootCauses());
                                    if (!rootCauses.isEmpty()) {
                                        ArrayList<Throwable> causes = new ArrayList<>();
                                        causes.addAll(e.getRootCauses());
                                        for (Throwable cause : causes) {
                                            cause.getMessage();
                                        }
                                    }
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    return handleResourceReady((Drawable) resource, model, target, dataSource, isFirstResource);
                                }


                            }).into(imageQr);
                } catch (Exception e) {
                    e.getMessage();
                }
            }
            if (strScanCode != null) {
                strScanCode.setVisibility(View.VISIBLE);
                strScanCode.setText("APONTE SUA CAMERA");
            }
        } else {
            // Without a URL all three QR views are hidden. The null checks let a layout that lacks
            // any of them still work.
            if (imageQr != null) {
                imageQr.setVisibility(View.GONE);
            }
            if (strScanCode != null) {
                strScanCode.setVisibility(View.GONE);
            }
            if (btnPaid != null) {
                btnPaid.setVisibility(View.GONE);
            }


        }


        // Supplies the expiry date later passed to onPaid. Without stored app info the date stays
        // empty.
        AppInfoModel appInfoModel = preferenceHelper.getAppInfo();
        if (appInfoModel != null) {
            expiredDate = appInfoModel.getExpiredDate();
        }


        strDeviceKey.setText(wordModels.getDevice_key());
        // Example: status -1 shows Cancel and OK, while status 0 or 1 shows Cancel and the
        // continue word.
        if (status == -1) {
            btnCancel.setText(wordModels.getCancel());
            btnReload.setText(wordModels.getOk());

        } else {
            btnCancel.setText(wordModels.getCancel());
            btnReload.setText(wordModels.getStr_continue());
        }


        // Each button forwards to its notify method. With no listener set, a click has no effect.
        btnReload.setOnClickListener(v -> notifyReload(v));
        btnCancel.setOnClickListener(view1 -> notifyCancel(view1));
        btnPaid.setOnClickListener(view1 -> notifyPaid(view1));
        // Reload gets the initial focus, so a key press acts on it first.
        btnReload.requestFocus();
        return view;
    }

    /**
     * Looks up every view the method above uses. The MAC and device key labels and values are set
     * without null checks, unlike the QR views.
     */
    private void bindViews(View rootView) {
        txtDescription = rootView.findViewById(ViewIds.txt_description);
        txtSubscription = rootView.findViewById(ViewIds.txt_subscription);
        txtMacAddress = rootView.findViewById(ViewIds.txt_mac_address);
        txtDeviceKey = rootView.findViewById(ViewIds.txt_device_key);
        strDeviceKey = rootView.findViewById(ViewIds.str_device_key);
        strScanCode = rootView.findViewById(ViewIds.str_scan_code);
        btnReload = rootView.findViewById(ViewIds.btn_reload);
        btnCancel = rootView.findViewById(ViewIds.btn_cancel);
        btnPaid = rootView.findViewById(ViewIds.btn_ja_paguei);
        imageQr = rootView.findViewById(ViewIds.image_qr);
        strMacAddress = rootView.findViewById(ViewIds.str_mac_address);

    }

    private void notifyReload(View v) {
        if (listener != null)
            listener.onReload();
    }

    private void notifyCancel(View v) {
        if (listener != null)
            listener.onCancel();
    }

    /**
     * Hands the listener the stored expiry date, which is empty when no app info was found.
     */
    private void notifyPaid(View v) {
        if (listener != null)
            listener.onPaid(expiredDate);
    }

    /**
     * Callbacks for the three buttons. onPaid receives the expiry date that was read when the view
     * was created.
     */
    public interface DescriptionListener {
        void onReload();

        void onCancel();

        void onPaid(String date);
    }
}
