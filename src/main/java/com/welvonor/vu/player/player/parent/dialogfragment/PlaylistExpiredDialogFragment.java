package com.welvonor.vu.player.player.parent.dialogfragment;

import app.player.ActivityTheme;
import app.player.GlideHelper;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import com.welvonor.vu.player.player.DrawableResources;
import com.welvonor.vu.player.player.LayoutIds;
import com.welvonor.vu.player.player.StyleIds;
import com.welvonor.vu.player.player.ViewIds;
import com.welvonor.vu.player.player.parent.helper.PreferenceHelper;
import com.welvonor.vu.player.player.parent.parentmodel.AppInfoModel;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Full-screen dialog shown when the playlist has expired. It shows the user, a device hash, a
 * contact number, and either a QR code or a centred WhatsApp number, plus Update and Login
 * buttons.
 */
public class PlaylistExpiredDialogFragment extends DialogFragment {

    private String expireDate;
    private String whatsappNumber;
    private String userName;
    private String macAddress;
    private OnPlaylistExpiredListener listener;

    public interface OnPlaylistExpiredListener {
        void onReturnToLoginClick();
        void onUpdateClick();
    }

    /**
     * Nulls are stored as "", so onCreate never reads null from the arguments and the empty checks below
     * cover missing values.
     */
    public static PlaylistExpiredDialogFragment newInstance(String expireDate, String whatsappNumber, String userName, String macAddress) {
        PlaylistExpiredDialogFragment fragment = new PlaylistExpiredDialogFragment();
        Bundle args = new Bundle();
        args.putString("expire_date", expireDate != null ? expireDate : "");
        args.putString("whatsapp_number", whatsappNumber != null ? whatsappNumber : "");
        args.putString("user_name", userName != null ? userName : "");
        args.putString("mac_address", macAddress != null ? macAddress : "");
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must implement the listener; any other host fails at attach with a
        // RuntimeException.
        if (context instanceof OnPlaylistExpiredListener) {
            listener = (OnPlaylistExpiredListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnPlaylistExpiredListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, all four fields stay null, and the display code treats null like
        // empty.
        if (getArguments() != null) {
            expireDate = getArguments().getString("expire_date", "");
            whatsappNumber = getArguments().getString("whatsapp_number", "");
            userName = getArguments().getString("user_name", "");
            macAddress = getArguments().getString("mac_address", "");
        }
        setCancelable(false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Context context = requireContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(LayoutIds.fragment_playlist_expired, null, false);

        TextView txtTitle = view.findViewById(ViewIds.txt_title);
        TextView txtMessage = view.findViewById(ViewIds.txt_message);
        TextView txtExpireDate = view.findViewById(ViewIds.txt_expire_date);
        TextView txtUser = view.findViewById(ViewIds.txt_user);
        TextView txtMacLabel = view.findViewById(ViewIds.txt_mac_label);
        TextView txtMac = view.findViewById(ViewIds.txt_mac);
        TextView txtWhatsappLabel = view.findViewById(ViewIds.txt_whatsapp_label);
        TextView txtNumber = view.findViewById(ViewIds.txt_whatsapp_number);
        TextView txtWhatsappLabelRight = view.findViewById(ViewIds.txt_whatsapp_label_right);
        TextView txtNumberRight = view.findViewById(ViewIds.txt_whatsapp_number_right);
        ImageView imageQr = view.findViewById(ViewIds.image_qr);
        TextView txtQrLabel = view.findViewById(ViewIds.txt_qr_label);
        AppCompatButton btnUpdate = view.findViewById(ViewIds.btn_update);
        AppCompatButton btnLogin = view.findViewById(ViewIds.btn_login);
        AppCompatButton btnOpenLink = view.findViewById(ViewIds.btn_open_link);
        LinearLayout lyButtons = view.findViewById(ViewIds.ly_buttons);

        // Expire Date
        if (txtExpireDate != null) {
            // An empty date leaves whatever text the layout already has.
            if (expireDate != null && !expireDate.isEmpty()) {
                txtExpireDate.setText(expireDate);
            }
        }

        // Usuário (UserName)
        if (txtUser != null) {
            txtUser.setText(userName != null && !userName.isEmpty() ? userName : "N/A");
        }

        // Calcular MAC Hash (versão 1.5)
        if (txtMac != null) {
            // The hash comes from the address ActivityTheme reports for this context, not from the
            // mac_address argument. A null or empty result hides both MAC views.
            String macHash = computeMacHash(context);
            if (macHash != null && !macHash.isEmpty()) {
                txtMac.setText(macHash);
                txtMac.setVisibility(View.VISIBLE);
                if (txtMacLabel != null) {
                    txtMacLabel.setVisibility(View.VISIBLE);
                }
            } else {
                // MAC não disponível - ocultar
                txtMac.setVisibility(View.GONE);
                if (txtMacLabel != null) {
                    txtMacLabel.setVisibility(View.GONE);
                }
            }
        }

        // Obter URL do QR Code do AppInfoModel
        PreferenceHelper preference = new PreferenceHelper(context);
        AppInfoModel appInfo = preference.getAppInfo();
        String qrUrl = (appInfo != null && appInfo.getQr_url() != null) 
                ? appInfo.getQr_url() : "";
        
        // Decidir qual layout usar baseado na presença de qr_url
        boolean useQrLayout = (qrUrl != null && !qrUrl.isEmpty() && imageQr != null);
        
        // Obter número de telefone
        String whatsappDisplay = formatPhoneNumber(whatsappNumber);
        
        // Configurar visibilidade dos elementos baseado no layout
        if (useQrLayout) {
            // Layout com QR Code: ocultar WhatsApp central, mostrar à direita
            if (txtWhatsappLabel != null) {
                txtWhatsappLabel.setVisibility(View.GONE);
            }
            if (txtNumber != null) {
                txtNumber.setVisibility(View.GONE);
            }
            imageQr.setVisibility(View.VISIBLE);
            if (txtQrLabel != null) {
                txtQrLabel.setVisibility(View.VISIBLE);
                txtQrLabel.setText("Aponte sua câmera");
            }
            
            // Mostrar WhatsApp à direita quando há QR Code
            if (txtWhatsappLabelRight != null) {
                txtWhatsappLabelRight.setVisibility(View.VISIBLE);
            }
            if (txtNumberRight != null) {
                txtNumberRight.setVisibility(View.VISIBLE);
                txtNumberRight.setText(whatsappDisplay);
            }
            
            // Configurar botão de abrir link com a URL do QR Code
            if (btnOpenLink != null) {
                // qrUrl is non-empty here, but a value made only of spaces trims to "" and hides
                // the button.
                String linkUrl = !qrUrl.isEmpty() ? qrUrl.trim() : "";
                if (linkUrl != null && !linkUrl.isEmpty()) {
                    btnOpenLink.setVisibility(View.VISIBLE);
                    btnOpenLink.setOnClickListener(v -> openUrlFromQr(linkUrl, context, v));
                } else {
                    btnOpenLink.setVisibility(View.GONE);
                }
            }
            
            // Posicionar ly_buttons abaixo do número à direita (layout com QR Code)
            if (lyButtons != null && txtNumberRight != null) {
                // The cast requires the parent of ly_buttons to be a ConstraintLayout; any other
                // type throws ClassCastException.
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) lyButtons.getLayoutParams();
                params.topToBottom = txtNumberRight.getId();
                // Margem superior de 15dp
                float density = getResources().getDisplayMetrics().density;
                // 15dp converted to pixels and truncated: density 2.0 gives 30 px, and 1.5 gives
                // 22.
                int extraMargin = (int) (15 * density);
                params.topMargin = extraMargin;
                lyButtons.setLayoutParams(params);
            }
            
            // Carregar QR Code usando Glide
            GlideHelper.getRequests(context)
                    .load(qrUrl.trim())
                    .placeholder(DrawableResources.image_qrcode)
                    .error(DrawableResources.image_qrcode)
                    .listener(new RequestListener<Drawable>() {
                        // Both callbacks return false, so neither consumes the result.
                        // image_qrcode is shown while loading and on error.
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
            // Configurar botão de abrir link mesmo quando não há QR Code
            if (btnOpenLink != null) {
                // A non-empty qrUrl can only reach this branch when the layout has no image_qr
                // view; the link button is still offered then.
                String linkUrl = (qrUrl != null && !qrUrl.isEmpty()) ? qrUrl.trim() : "";
                if (linkUrl != null && !linkUrl.isEmpty()) {
                    btnOpenLink.setVisibility(View.VISIBLE);
                    btnOpenLink.setOnClickListener(v -> openUrl(linkUrl, context, v));
                } else {
                    btnOpenLink.setVisibility(View.GONE);
                }
            }
            
            // Layout sem QR Code: ocultar QR Code e WhatsApp da direita
            if (imageQr != null) {
                imageQr.setVisibility(View.GONE);
            }
            if (txtQrLabel != null) {
                txtQrLabel.setVisibility(View.GONE);
            }
            if (txtWhatsappLabelRight != null) {
                txtWhatsappLabelRight.setVisibility(View.GONE);
            }
            if (txtNumberRight != null) {
                txtNumberRight.setVisibility(View.GONE);
            }
            
            // Mostrar WhatsApp central quando não há QR Code
            if (txtWhatsappLabel != null) {
                txtWhatsappLabel.setVisibility(View.VISIBLE);
            }
            if (txtNumber != null) {
                txtNumber.setVisibility(View.VISIBLE);
                txtNumber.setText(whatsappDisplay);
            }
            
            // Ajustar margem do ly_buttons para ficar logo abaixo do número
            if (lyButtons != null && txtNumber != null) {
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) lyButtons.getLayoutParams();
                params.topToBottom = txtNumber.getId();
                // Margem superior de 15dp
                float density = getResources().getDisplayMetrics().density;
                // Same 15dp top margin as the QR layout, now anchored under the centred number.
                params.topMargin = (int) (15 * density);
                lyButtons.setLayoutParams(params);
            }
        }

        if (btnUpdate != null) {
            btnUpdate.setOnClickListener(v -> handleUpdate(v));
            btnUpdate.setBackgroundResource(DrawableResources.btn_secondary_selector);
            btnUpdate.setFocusable(true);
            // Update takes focus first; the posted request below repeats this once the view is
            // attached.
            btnUpdate.requestFocus();
        }

        if (btnLogin != null) {
            btnLogin.setOnClickListener(v -> handleLogin(v));
        }

        Dialog dialog = new Dialog(context, StyleIds.FullScreenDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        // Back and taps outside do not cancel, so the user has to choose Update or Login.
        dialog.setCancelable(false);
        
        // Remover fundo escuro do dialog
        Window window = dialog.getWindow();
        // With the dim cleared and a transparent background, the screen behind stays visible
        // around the layout.
        if (window != null) {
            // Remover o dim para não escurecer o fundo
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Definir para fullscreen
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            // Garantir que o fundo seja transparente
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        
        // Solicitar foco no botão após o layout ser inflado
        if (btnUpdate != null) {
            // A focus request made before the view is attached may not hold; the posted one runs
            // after attachment.
            view.post(() -> requestButtonFocus(btnUpdate));
        }

        return dialog;
    }

    /**
     * Valida o número de telefone para exibição.
     * Se o número não for válido, retorna "Não disponível".
     */
    private String formatPhoneNumber(String number) {
        // Verificar se o número é nulo ou vazio
        if (number == null || number.isEmpty()) {
            return "Não disponível";
        }
        
        String cleaned = number.trim();
        if (cleaned.isEmpty()) {
            return "Não disponível";
        }
        
        // Manter apenas dígitos e + para validação, depois remover o +
        String digitsAndPlus = cleaned.replaceAll("[^0-9+]", "");
        // Plus signs are dropped, so only digits count toward the 8 to 15 range.
        String digitsOnly = digitsAndPlus.replace("+", "");
        
        // Número deve ter pelo menos 8 dígitos e no máximo 15 dígitos
        if (digitsOnly.length() < 8 || digitsOnly.length() > 15) {
            return "Não disponível";
        }
        
        // Se menos de 70% do conteúdo são dígitos, provavelmente não é um número de telefone
        if (digitsOnly.length() < cleaned.length() * 0.7) {
            // Spaces, brackets and dashes count against the 70% rule. "+55 (11) 9876-5432" has 12
            // digits in 18 characters, below 12.6, so it is rejected. "+5511987654321" has 13
            // digits in 14 characters and passes.
            return "Não disponível";
        }
        
        // Retornar o número sem espaços nas extremidades
        return cleaned;
    }

    /**
     * Calcula o MAC Hash (versão 1.5):
     * 1. Concatenar: macAddress + "|android|1.5"
     * 2. Fazer SHA-256 hash da string concatenada
     * 3. Pegar os primeiros 12 caracteres hexadecimais
     * 4. Formatar como pares de bytes com ":" entre eles (ex: D6:FF:19:4C:34:7C)
     * 5. Corrigir o primeiro par se for ímpar
     */
    private String computeMacHash(Context context) {
        try {
            String macAddress = ActivityTheme.getMacAddress(context);
            
            if (macAddress != null && !macAddress.isEmpty()) {
                // Concatenar: macAddress + "|android|1.5"
                String combined = macAddress + "|android|1.5";
                
                // Fazer SHA-256 hash da string concatenada
                MessageDigest digest = MessageDigest.getInstance("SHA-256");
                // UTF-8 encoding makes the digest depend only on the string, not on the platform
                // charset.
                byte[] hash = digest.digest(combined.getBytes(StandardCharsets.UTF_8));
                
                // Converter para hexadecimal
                StringBuilder hexString = new StringBuilder();
                for (byte b : hash) {
                    // Each byte becomes two lowercase hex digits, so the string is always 64
                    // characters long and substring(0, 12) cannot fail.
                    hexString.append(String.format("%02x", b));
                }
                
                // Pegar os primeiros 12 caracteres do hash SHA-256
                String hash12 = hexString.substring(0, 12);
                
                // Formatar como pares de bytes com ":" entre eles
                // Exemplo: "7d16e4b7b956" → "7D:16:E4:B7:B9:56"
                StringBuilder formatted = new StringBuilder();
                for (int i = 0; i < hash12.length(); i += 2) {
                    if (i > 0) {
                        formatted.append(":");
                    }
                    formatted.append(hash12.substring(i, i + 2).toUpperCase());
                }
                
                // Corrigir o primeiro par: se for ímpar, remover 1
                // Exemplo: 7D (125 decimal) → 7C (124 decimal)
                String firstPair = hash12.substring(0, 2);
                // Only the first byte is checked. Clearing its lowest bit is the only change: 7D
                // becomes 7C, while 7C stays as it is.
                int firstPairValue = Integer.parseInt(firstPair, 16);
                if (firstPairValue % 2 != 0) {
                    firstPairValue = firstPairValue - 1;
                    String correctedFirstPair = String.format("%02X", firstPairValue);
                    // The first pair sits at indexes 0 and 1 of formatted, because the first colon
                    // comes after it.
                    formatted.setCharAt(0, correctedFirstPair.charAt(0));
                    formatted.setCharAt(1, correctedFirstPair.charAt(1));
                }
                
                return formatted.toString();
            }
        } catch (Exception e) {
            // Erro ao calcular hash
        }
        
        // An empty address or any exception ends here, and the caller then hides the MAC views.
        return null;
    }

    /**
     * Like handleLogin, this notifies the listener before dismiss() runs; with no listener, only dismiss()
     * runs.
     */
    private void handleUpdate(View v) {
        if (listener != null) {
            listener.onUpdateClick();
        }
        dismiss();
    }

    private void handleLogin(View v) {
        if (listener != null) {
            listener.onReturnToLoginClick();
        }
        dismiss();
    }

    private static void requestButtonFocus(AppCompatButton button) {
        button.requestFocus();
    }

    /**
     * Extrai os dados reais do link do QR Code.
     * Se o link for do api.qrserver.com, extrai o parâmetro "data" que contém o link verdadeiro.
     */
    private String extractQrData(String qrUrl) {
        if (qrUrl == null || qrUrl.isEmpty()) {
            return qrUrl;
        }
        
        // Se o link for do api.qrserver.com, extrair o parâmetro "data"
        if (qrUrl.contains("api.qrserver.com")) {
            try {
                // For links containing api.qrserver.com anywhere in the string, the decoded "data"
                // query parameter is opened instead of the QR URL itself. If "data" is missing or
                // empty, the original link is kept.
                Uri uri = Uri.parse(qrUrl);
                String data = uri.getQueryParameter("data");
                if (data != null && !data.isEmpty()) {
                    return data;
                }
            } catch (Exception e) {
                // Se houver erro ao parsear, retornar o link original
            }
        }
        
        // Caso contrário, retornar o link original
        return qrUrl;
    }

    /**
     * Abre a URL no browser externo do dispositivo.
     * Extrai o link real do QR Code se aplicável.
     */
    private void openUrl(String url, Context context, View view) {
        try {
            // Extrair o link real do QR Code se necessário
            String realUrl = extractQrData(url);
            
            // If no app handles the URI, the ActivityNotFoundException is swallowed and the tap
            // does nothing.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(realUrl));
            context.startActivity(intent);
        } catch (Exception e) {
            // Ignorar erro ao abrir a URL
        }
    }

    /**
     * Abre a URL no browser externo do dispositivo.
     * Extrai o link real do QR Code se aplicável.
     */
    private void openUrlFromQr(String url, Context context, View view) {
        try {
            // Extrair o link real do QR Code se necessário
            String realUrl = extractQrData(url);
            
            // Same steps as openUrl; this one is wired to the button in the QR layout.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(realUrl));
            context.startActivity(intent);
        } catch (Exception e) {
            // Ignorar erro ao abrir a URL
        }
    }


}
