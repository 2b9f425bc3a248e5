package com.welvonor.vu.player.player.parent.dialogfragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import app.player.GlideHelper;

import com.welvonor.vu.player.player.DrawableResources;
import com.welvonor.vu.player.player.LayoutIds;
import com.welvonor.vu.player.player.StyleIds;
import com.welvonor.vu.player.player.ViewIds;
import com.welvonor.vu.player.player.parent.helper.PreferenceHelper;
import com.welvonor.vu.player.player.parent.parentmodel.AppInfoModel;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Full-screen dialog showing the expiry date and a WhatsApp contact. A QR code and an open-link
 * button are added when the stored AppInfoModel has a QR URL.
 */
public class ExpirationWarningDialogFragment extends DialogFragment {

    private String expireDate;
    private String whatsappNumber;

    public static ExpirationWarningDialogFragment newInstance(String expireDate, String whatsappNumber) {
        ExpirationWarningDialogFragment fragment = new ExpirationWarningDialogFragment();
        Bundle args = new Bundle();
        // Null inputs are stored as empty strings, so the fields read back in onCreate are never
        // null when the arguments exist.
        args.putString("expire_date", expireDate != null ? expireDate : "");
        args.putString("whatsapp_number", whatsappNumber != null ? whatsappNumber : "");
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = requireContext();
        View dialogView = LayoutInflater.from(context)
                .inflate(LayoutIds.fragment_expiration_warning, null, false);

        TextView txtMessage = dialogView.findViewById(ViewIds.txt_message);
        TextView txtExpireDate = dialogView.findViewById(ViewIds.txt_expire_date);
        TextView txtWhatsappLabel = dialogView.findViewById(ViewIds.txt_whatsapp_label);
        TextView txtWhatsappNumber = dialogView.findViewById(ViewIds.txt_whatsapp_number);
        TextView txtWhatsappNumberRight = dialogView.findViewById(ViewIds.txt_whatsapp_number_right);
        TextView txtWhatsappLabelRight = dialogView.findViewById(ViewIds.txt_whatsapp_label_right);
        TextView txtQrLabel = dialogView.findViewById(ViewIds.txt_qr_label);
        ImageView imageQr = dialogView.findViewById(ViewIds.image_qr);
        AppCompatButton btnOk = dialogView.findViewById(ViewIds.btn_ok);
        AppCompatButton btnOpenLink = dialogView.findViewById(ViewIds.btn_open_link);
        LinearLayout buttonsLayout = dialogView.findViewById(ViewIds.ly_buttons);

        // Exibir data de expiração
        if (txtExpireDate != null && expireDate != null && !expireDate.isEmpty()) {
            txtExpireDate.setText(expireDate);
        }

        // Carregar AppInfoModel para verificar se há QR Code
        PreferenceHelper sessionHelper = new PreferenceHelper(context);
        AppInfoModel appInfoModel = sessionHelper.getAppInfo();
        
        String qrUrl = "";
        if (appInfoModel != null && appInfoModel.getQr_url() != null) {
            qrUrl = appInfoModel.getQr_url();
        }
        
        // Se há QR Code, exibir QR Code com o WhatsApp à direita
        if (qrUrl != null && !qrUrl.isEmpty() && imageQr != null) {
            // Esconder WhatsApp à esquerda
            if (txtWhatsappLabel != null) txtWhatsappLabel.setVisibility(View.GONE);
            if (txtWhatsappNumber != null) txtWhatsappNumber.setVisibility(View.GONE);
            
            imageQr.setVisibility(View.VISIBLE);
            if (txtQrLabel != null) {
                txtQrLabel.setVisibility(View.VISIBLE);
                txtQrLabel.setText("Aponte sua câmera");
            }
            
            // Exibir WhatsApp à direita
            if (txtWhatsappLabelRight != null) {
                txtWhatsappLabelRight.setVisibility(View.VISIBLE);
            }
            if (txtWhatsappNumberRight != null) {
                txtWhatsappNumberRight.setVisibility(View.VISIBLE);
                txtWhatsappNumberRight.setText(formatWhatsappNumber(whatsappNumber));
            }
            
            // Posicionar os botões abaixo do número à direita
            if (buttonsLayout != null && txtWhatsappNumberRight != null) {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) buttonsLayout.getLayoutParams();
                layoutParams.topToBottom = txtWhatsappNumberRight.getId();
                // Converts 12dp to pixels and truncates. For example, density 1.5 gives 18 and
                // density 1.33 gives 15.
                layoutParams.topMargin = (int) (12 * getResources().getDisplayMetrics().density);
                buttonsLayout.setLayoutParams(layoutParams);
            }
            
            if (btnOpenLink != null) {
                // Verificar link e capturar em variável local para uso na lambda
                String linkToUse = (qrUrl != null && !qrUrl.isEmpty()) ? qrUrl.trim() : "";
                if (linkToUse != null && !linkToUse.isEmpty()) {
                    btnOpenLink.setVisibility(View.VISIBLE);
                    btnOpenLink.setOnClickListener(v -> openQrLink(linkToUse, context, v));
                } else {
                    btnOpenLink.setVisibility(View.GONE);
                }
            }

            // Carregar QR Code
            GlideHelper.getRequests(context).load(qrUrl.trim()).placeholder(DrawableResources.image_qrcode)
                    .error(DrawableResources.image_qrcode)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(imageQr);
        } else {
            // Não há QR Code: exibir WhatsApp no layout centralizado
            // Configurar botão "Abrir Link" se houver link
            if (btnOpenLink != null) {
                // Verificar link e capturar em variável local para uso na lambda
                String linkToUse = (qrUrl != null && !qrUrl.isEmpty()) ? qrUrl.trim() : "";
                if (linkToUse != null && !linkToUse.isEmpty()) {
                    btnOpenLink.setVisibility(View.VISIBLE);
                    btnOpenLink.setOnClickListener(v -> openWhatsappLink(linkToUse, context, v));
                } else {
                    btnOpenLink.setVisibility(View.GONE);
                }
            }
            
            // Esconder seção direita quando não há QR Code
            if (imageQr != null) imageQr.setVisibility(View.GONE);
            if (txtQrLabel != null) txtQrLabel.setVisibility(View.GONE);
            if (txtWhatsappLabelRight != null) txtWhatsappLabelRight.setVisibility(View.GONE);
            if (txtWhatsappNumberRight != null) txtWhatsappNumberRight.setVisibility(View.GONE);
            
            // Exibir WhatsApp no layout centralizado
            if (txtWhatsappLabel != null) txtWhatsappLabel.setVisibility(View.VISIBLE);
            if (txtWhatsappNumber != null) {
                txtWhatsappNumber.setVisibility(View.VISIBLE);
                String formattedNumber = formatWhatsappNumber(whatsappNumber);
                txtWhatsappNumber.setText(formattedNumber);
            }
            
            // Posicionar os botões abaixo do número centralizado
            if (buttonsLayout != null && txtWhatsappNumber != null) {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) buttonsLayout.getLayoutParams();
                layoutParams.topToBottom = txtWhatsappNumber.getId();
                layoutParams.topMargin = (int) (12 * getResources().getDisplayMetrics().density);
                buttonsLayout.setLayoutParams(layoutParams);
            }
        }

        // Configurar botão OK
        if (btnOk != null) {
            btnOk.setOnClickListener(this::dismissDialog);
            btnOk.setFocusable(true);
            btnOk.requestFocus();
        }

        // Criar dialog com tela inteira
        Dialog dialog = new Dialog(context, StyleIds.FullScreenDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogView);
        // Back still closes the dialog; a touch outside does not.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);

        Window window = dialog.getWindow();
        if (window != null) {
            // Configurar para tela inteira
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }

        // Garantir foco no botão após mostrar
        if (btnOk != null) {
            // The posted runnable runs after the view is attached. The earlier requestFocus
            // happens before the dialog window exists and may not stick.
            dialogView.post(() -> btnOk.requestFocus());
        }

        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateDialog, so the fields are filled in time. Without arguments
        // they stay null, which the display code checks for.
        if (getArguments() != null) {
            expireDate = getArguments().getString("expire_date", "");
            whatsappNumber = getArguments().getString("whatsapp_number", "");
        }
    }
    
    /**
     * Extrai a URL do QR Code, tratando URLs de API
     */
    private String extractQrData(String qrUrl) {
        // Null or empty input is returned unchanged.
        if (qrUrl == null || qrUrl.isEmpty()) {
            return qrUrl;
        }
        
        try {
            // Verificar se é URL de API de QR Code
            if (qrUrl.contains("api.qrserver.com")) {
                android.net.Uri uri = android.net.Uri.parse(qrUrl);
                String data = uri.getQueryParameter("data");
                
                if (data != null && !data.isEmpty()) {
                    return data;
                }
            }
        } catch (Exception e) {
            // Em caso de erro, retornar QR URL original
        }
        
        return qrUrl;
    }
    
    /**
     * Formata o número do WhatsApp, tratando casos de placeholder
     * Retorna "Não disponível" se o formato for inválido ou placeholder
     */
    private String formatWhatsappNumber(String whatsapp) {
        // Returns "Não disponível" for null or blank input, for a digit count outside 8 to 15, or
        // when under 70% of the trimmed characters are digits. Otherwise it returns the trimmed
        // input without reformatting.
        if (whatsapp == null || whatsapp.isEmpty()) {
            return "Não disponível";
        }
        
        String trimmed = whatsapp.trim();
        
        // Verificar se é vazio após trim
        if (trimmed.isEmpty()) {
            return "Não disponível";
        }
        
        // Remover caracteres não numéricos (exceto +)
        String cleaned = trimmed.replaceAll("[^0-9+]", "");
        
        String digitsOnly = cleaned.replace("+", "");
        
        // Validar tamanho: deve ter entre 8 e 15 dígitos
        if (digitsOnly.length() < 8 || digitsOnly.length() > 15) {
            return "Não disponível";
        }
        
        // Validar se o número original tem pelo menos 70% de dígitos
        int totalChars = trimmed.length();
        int validChars = digitsOnly.length();
        // A 17-character string with 13 digits passes because 13 >= 11.9. "Number 12345678" has 15
        // characters and 8 digits; 8 < 10.5, so it fails.
        if (validChars < totalChars * 0.7) {
            // Menos de 70% são dígitos, parece ser placeholder
            return "Não disponível";
        }
        
        // Retornar número original (sem alterar o formato)
        return whatsapp.trim();
    }

    /**
     * Any exception is swallowed, including ActivityNotFoundException when no app handles the URI,
     * and the dialog stays open.
     */
    private void openWhatsappLink(String chatLink, Context context, View view) {
        try {
            // Extrair URL do QR Code se necessário (tratar URLs de API)
            String extractedUrl = extractQrData(chatLink);
            
            Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(extractedUrl));
            context.startActivity(intent);
        } catch (Exception e) {
            // Link inválido - ignorar silenciosamente
        }
    }
    
    /**
     * Handles failures the same way as openWhatsappLink; the two differ only in which branch wires
     * them up.
     */
    private void openQrLink(String qrUrl, Context context, View view) {
        try {
            // Extrair URL do QR Code (tratar URLs de API)
            String extractedUrl = extractQrData(qrUrl);
            
            Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(extractedUrl));
            context.startActivity(intent);
        } catch (Exception e) {
            // Link inválido - ignorar silenciosamente
        }
    }

    private void dismissDialog(View view) {
        dismiss();
    }
}
