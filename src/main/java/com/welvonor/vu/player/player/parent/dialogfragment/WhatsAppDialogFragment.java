/*
 * Builds a full-screen support dialog with a message and a formatted phone number. When stored app
 * info holds a QR URL, it also shows the image and a button that opens a link derived from it.
 * newInstance stores the text and number as arguments, and onCreate reads them back, so they
 * survive recreation. onCreateDialog picks the QR or the plain-number layout, anchors the button
 * row under the visible info block, and builds the Dialog with a transparent, undimmed full-screen
 * window. Every view it uses is null-checked, so the layout may leave any of them out.
 */
package com.welvonor.vu.player.player.parent.dialogfragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import com.welvonor.vu.player.player.DrawableResources;
import com.welvonor.vu.player.player.LayoutIds;
import com.welvonor.vu.player.player.StyleIds;
import com.welvonor.vu.player.player.ViewIds;
import com.welvonor.vu.player.player.parent.helper.PreferenceHelper;
import com.welvonor.vu.player.player.parent.parentmodel.AppInfoModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Dialog fragment to display WhatsApp support information
 */
public class WhatsAppDialogFragment extends DialogFragment {
    
    /**
     * Filled from the arguments in onCreate; both stay null when there are no arguments.
     */
    private String supportText;
    private String whatsappNumber;
    
    public static WhatsAppDialogFragment newInstance(String supportText, String whatsappNumber) {
        WhatsAppDialogFragment fragment = new WhatsAppDialogFragment();
        Bundle args = new Bundle();
        // Null inputs become empty strings, and the keys must match the ones read in onCreate.
        args.putString("txt_support", supportText != null ? supportText : "");
        args.putString("support", whatsappNumber != null ? whatsappNumber : "");
        fragment.setArguments(args);
        return fragment;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The "" default covers a missing key as well as a missing bundle entry.
            supportText = getArguments().getString("txt_support", "");
            whatsappNumber = getArguments().getString("support", "");
        }
    }
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireContext throws if the fragment is not attached.
        Context context = requireContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // There is no parent root because the view becomes the dialog's content view below.
        View view = inflater.inflate(LayoutIds.fragment_whatsapp, null, false);
        
        // Initialize views
        TextView txtTitle = view.findViewById(ViewIds.txt_title);
        TextView txtSupportMessage = view.findViewById(ViewIds.txt_support_message);
        TextView txtWhatsappLabel = view.findViewById(ViewIds.txt_whatsapp_label);
        TextView txtWhatsappNumber = view.findViewById(ViewIds.txt_whatsapp_number);
        LinearLayout lyWhatsappInfo = view.findViewById(ViewIds.ly_whatsapp_info);
        ImageView imageQr = view.findViewById(ViewIds.image_qr);
        TextView txtQrLabel = view.findViewById(ViewIds.txt_qr_label);
        LinearLayout lyWhatsappInfoRight = view.findViewById(ViewIds.ly_whatsapp_info_right);
        TextView txtWhatsappLabelRight = view.findViewById(ViewIds.txt_whatsapp_label_right);
        TextView txtWhatsappNumberRight = view.findViewById(ViewIds.txt_whatsapp_number_right);
        AppCompatButton btnOk = view.findViewById(ViewIds.btn_ok);
        AppCompatButton btnOpenLink = view.findViewById(ViewIds.btn_open_link);
        LinearLayout lyButtons = view.findViewById(ViewIds.ly_buttons);
        
        // Set title
        if (txtTitle != null) {
            txtTitle.setText("WhatsApp Suporte");
        }
        
        // Set support message
        if (txtSupportMessage != null) {
            // A null or empty text falls back to the fixed default message.
            if (supportText != null && !supportText.isEmpty()) {
                txtSupportMessage.setText(supportText);
            } else {
                txtSupportMessage.setText("Entre em contato conosco via WhatsApp");
            }
        }
        
        // Get app info to check for QR code
        PreferenceHelper settings = new PreferenceHelper(context);
        AppInfoModel appInfo = settings.getAppInfo();
        String qrUrl = "";
        if (appInfo != null && appInfo.getQr_url() != null) {
            qrUrl = appInfo.getQr_url();
        }
        
        // An empty number makes formatPhoneNumber return its fallback text.
        String number = whatsappNumber != null ? whatsappNumber : "";
        
        // If QR code exists, show QR layout (horizontal), otherwise show phone layout
        if (qrUrl != null && !qrUrl.isEmpty() && imageQr != null) {
            // Hide phone layout (vertical)
            if (lyWhatsappInfo != null) {
                lyWhatsappInfo.setVisibility(View.GONE);
            }
            
            // Show QR code layout (horizontal)
            imageQr.setVisibility(View.VISIBLE);
            if (txtQrLabel != null) {
                txtQrLabel.setVisibility(View.VISIBLE);
                txtQrLabel.setText("ESCANEIE");
            }
            
            // Show phone layout (horizontal) with side-by-side view
            if (lyWhatsappInfoRight != null) {
                lyWhatsappInfoRight.setVisibility(View.VISIBLE);
            }
            if (txtWhatsappNumberRight != null) {
                String formattedNumber = formatPhoneNumber(number);
                txtWhatsappNumberRight.setText(formattedNumber);
            }
            
            // Show/hide open link button based on link
            if (btnOpenLink != null) {
                // qrUrl is non-empty here, so openUrl is its trimmed form; a URL of only spaces
                // trims to "" and hides the button.
                String openUrl = qrUrl.isEmpty() ? "" : qrUrl.trim();
                if (openUrl != null && !openUrl.isEmpty()) {
                    btnOpenLink.setVisibility(View.VISIBLE);
                    btnOpenLink.setOnClickListener(v -> openWhatsAppLink(openUrl, context, v));
                } else {
                    btnOpenLink.setVisibility(View.GONE);
                }
            }
            
            // Adjust buttons layout constraint
            if (lyButtons != null && lyWhatsappInfoRight != null) {
                // The cast needs ly_buttons to sit in a ConstraintLayout. The margin is 12 dp in
                // pixels, so at density 2.0 it is 24 px.
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) lyButtons.getLayoutParams();
                params.topToBottom = lyWhatsappInfoRight.getId();
                params.topMargin = (int) (12 * getResources().getDisplayMetrics().density);
                lyButtons.setLayoutParams(params);
            }
            
            String finalQrUrl = qrUrl.trim();
            
            // Load QR code image using Glide
            RequestManager requestManager = Glide.with(context);
            // The placeholder and the error image are the same drawable, so a failed load looks
            // like the placeholder. Both listener methods return false, so Glide still sets the
            // image itself.
            requestManager
                    .load(finalQrUrl)
                    .placeholder(DrawableResources.image_qrcode)
                    .error(DrawableResources.image_qrcode)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                        
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(imageQr);
        } else {
            // No QR code - show WhatsApp number layout
            
            // Create click listeners for open link buttons
            if (btnOpenLink != null) {
                // Here openUrl is non-empty only when a URL exists but the image_qr view does not.
                String openUrl = qrUrl != null && !qrUrl.isEmpty() ? qrUrl.trim() : "";
                if (openUrl != null && !openUrl.isEmpty()) {
                    btnOpenLink.setVisibility(View.VISIBLE);
                    btnOpenLink.setOnClickListener(v -> openQrLink(openUrl, context, v));
                } else {
                    btnOpenLink.setVisibility(View.GONE);
                }
            }
            
            // Hide QR code layout (horizontal)
            if (imageQr != null) {
                imageQr.setVisibility(View.GONE);
            }
            if (txtQrLabel != null) {
                txtQrLabel.setVisibility(View.GONE);
            }
            if (lyWhatsappInfoRight != null) {
                lyWhatsappInfoRight.setVisibility(View.GONE);
            }
            
            // Show phone layout (vertical)
            if (lyWhatsappInfo != null) {
                lyWhatsappInfo.setVisibility(View.VISIBLE);
            }
            if (txtWhatsappNumber != null) {
                String formattedNumber = formatPhoneNumber(number);
                txtWhatsappNumber.setText(formattedNumber);
            }
            
            // Place buttons below the phone layout
            if (lyButtons != null && lyWhatsappInfo != null) {
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) lyButtons.getLayoutParams();
                params.topToBottom = lyWhatsappInfo.getId();
                // This is 16 dp instead of the QR layout's 12 dp, for example 32 px at density
                // 2.0.
                params.topMargin = (int) (16 * getResources().getDisplayMetrics().density);
                lyButtons.setLayoutParams(params);
            }
        }
        
        // Set button click listeners
        if (btnOk != null) {
            // dismissAllowingStateLoss still works after the host has saved its state.
            btnOk.setOnClickListener(v -> dismissDialog(v));
            // Make the button focusable
            btnOk.setFocusable(true);
        }
        
        // Create dialog
        Dialog dialog = new Dialog(context, StyleIds.FullScreenDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        // Back dismisses the dialog, but a touch outside it does not.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        
        // Configure dialog window
        if (dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            // With no dimming and a transparent background, only the inflated layout is drawn over
            // the screen.
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        
        if (btnOk != null) {
            // Posting delays the focus request until the view is attached to the dialog window.
            view.post(() -> requestButtonFocus(btnOk));
        }
        
        return dialog;
    }
    
    /**
     * For api.qrserver.com URLs, returns the encoded data parameter; otherwise the URL itself
     */
    private String extractQrData(String qrUrl) {
        // Null and empty input are returned unchanged.
        if (qrUrl == null || qrUrl.isEmpty()) {
            return qrUrl;
        }
        
        // getQueryParameter returns the decoded value, so data=abc%20def yields "abc def". An
        // empty or missing data parameter keeps the whole URL.
        if (qrUrl.contains("api.qrserver.com")) {
            try {
                android.net.Uri uri = android.net.Uri.parse(qrUrl);
                String data = uri.getQueryParameter("data");
                if (data != null && !data.isEmpty()) {
                    return data;
                }
            } catch (Exception e) {
                // If parsing fails, use original URL
            }
        }
        
        return qrUrl;
    }
    
    private void dismissDialog(View v) {
        dismissAllowingStateLoss();
    }
    
    /**
     * Format phone number - validate and format properly
     */
    private String formatPhoneNumber(String number) {
        if (number == null || number.isEmpty()) {
            return "N\u00e3o dispon\u00edvel";
        }
        
        // Remove whitespace
        String cleaned = number.trim();
        if (cleaned.isEmpty()) {
            return "N\u00e3o dispon\u00edvel";
        }
        
        // Keep only the digits
        String digitsOnly = cleaned.replaceAll("[^0-9+]", "");
        // The regex keeps digits and plus signs, then the plus signs are dropped, so only digits
        // are counted.
        digitsOnly = digitsOnly.replace("+", "");
        
        // A phone number needs between 8 and 15 digits
        if (digitsOnly.length() < 8 || digitsOnly.length() > 15) {
            return "N\u00e3o dispon\u00edvel";
        }
        
        // Check if it's mostly numbers vs other characters
        // If it's more than 30% non-numeric, consider it invalid
        int length = cleaned.length();
        // The ratio counts against the trimmed length, spaces included. "12 34 56 78" has 8 of 11,
        // above 7.7, and passes; "1-2-3-4-5-6-7-8" has 8 of 15, below 10.5, and fails.
        if (digitsOnly.length() < length * 0.7) {
            return "N\u00e3o dispon\u00edvel";
        }
        
        // Return original number if it's valid
        return cleaned;
    }
    
    /**
     * Opens the link
     */
    private void openWhatsAppLink(String link, Context context, View v) {
        // The catch also covers the case where no app handles the URI, so the click then does
        // nothing.
        try {
            String url = extractQrData(link);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(intent);
        } catch (Exception e) {
            // Ignore
        }
    }
    
    /**
     * Opens the link
     */
    private void openQrLink(String link, Context context, View v) {
        // Works like openWhatsAppLink; the two branches differ only in which of them they attach.
        try {
            String url = extractQrData(link);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(intent);
        } catch (Exception e) {
            // Ignore
        }
    }
    
    /**
     * Helper method to request focus for buttons
     */
    private static void requestButtonFocus(AppCompatButton button) {
        // Called from view.post in onCreateDialog, once the button is attached.
        button.requestFocus();
    }
}
