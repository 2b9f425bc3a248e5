/*
 * Shows and edits the stored subtitle preferences: on or off, text size, and text and background
 * colours. onCreateView builds a PreferenceHelper and the word model, picks the size step and
 * range from the TV check, and loads the stored size and enabled flag. initializeViews then binds
 * the views, labels and colour previews. onClick handles each row: size and enable changes are
 * written to settings on every click, while the colour rows open SelectColorDlgFragment. That
 * dialog's dismiss listener re-reads both stored colours and repaints the previews.
 */
package com.welvonor.vu.player.player.parent.dialogfragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.welvonor.vu.player.player.LayoutIds;
import com.welvonor.vu.player.player.StyleIds;
import com.welvonor.vu.player.player.ViewIds;
import com.welvonor.vu.player.player.parent.helper.AppHelper;
import com.welvonor.vu.player.player.parent.helper.PreferenceHelper;
import com.welvonor.vu.player.player.parent.parentmodel.WordModels;

public class SubtitleSettingDlgFragment extends DialogFragment implements View.OnClickListener {

    // UI Components
    public TextView headerText, enableLabel, sizeLabel, textColorLabel, bgColorLabel, sizeValueText;
    public ConstraintLayout layoutEnable, layoutTextColor, layoutBgColor;
    public ImageButton btnMinus, btnPlus;
    public ImageView imageSubtitleColor, imageBackgroundColor;
    public SwitchCompat enableSwitch;

    // Settings
    public PreferenceHelper settings;
    public Context context;
    /**
     * Loaded from settings without clamping. A stored 7 on a TV (step 5, range 12 to 100) cannot
     * go down, since minus needs at least 17, and plus turns it into 12.
     */
    public int subtitleSize;
    public boolean subtitlesEnabled = false;
    /**
     * These three defaults are overwritten in onCreateView, so they only hold before the view
     * exists.
     */
    public int sizeStep = 5;   // 5 for large screens, 2 for small
    public int sizeMin = 12;   // 12 for large screens, 6 for small
    public int sizeMax = 100;  // Max size

    // Language Model
    public WordModels words = new WordModels();

    // Color Dialog
    public SelectColorDlgFragment colorDialog;

    /**
     * The context lives only in a field, not in the arguments, so a recreated instance has null
     * here and onCreateView falls back to getContext().
     */
    public static SubtitleSettingDlgFragment newInstance(Context context) {
        SubtitleSettingDlgFragment fragment = new SubtitleSettingDlgFragment();
        fragment.context = context;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, StyleIds.FullScreenDialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(LayoutIds.fragment_subtitle, container, false);

        // Keep this fallback: context is null whenever the fragment was not built through
        // newInstance.
        Context ctx = (context != null) ? context : getContext();

        // Initialize settings
        settings = new PreferenceHelper(ctx);
        words = AppHelper.getWordModels(ctx);

        // Adjust sizes based on screen size
        if (AppHelper.isTvDevice(ctx)) {
            sizeStep = 5;
            sizeMin = 12;
            sizeMax = 100;
        } else {
            sizeStep = 2;
            sizeMin = 6;
            sizeMax = 60;
        }

        // Load current settings
        subtitleSize = settings.getSubtitleSize();
        subtitlesEnabled = settings.isSubtitleEnabled();

        // Initialize views
        initializeViews(v);

        return v;
    }

    /**
     * Every id must exist in the layout, because results are used without null checks.
     */
    private void initializeViews(View v) {
        // Header
        headerText = v.findViewById(ViewIds.txt_header);

        // Labels
        enableLabel = v.findViewById(ViewIds.str_enable);
        sizeLabel = v.findViewById(ViewIds.str_subtitle_size);
        textColorLabel = v.findViewById(ViewIds.str_text_color);
        bgColorLabel = v.findViewById(ViewIds.str_bg_color);
        sizeValueText = v.findViewById(ViewIds.txt_subtitle_size);

        // Layouts
        layoutEnable = v.findViewById(ViewIds.ly_enable);
        layoutTextColor = v.findViewById(ViewIds.ly_text_color);
        layoutBgColor = v.findViewById(ViewIds.ly_bg_color);

        // Buttons
        btnMinus = v.findViewById(ViewIds.btn_minus);
        btnPlus = v.findViewById(ViewIds.btn_plus);

        // Color previews
        imageSubtitleColor = v.findViewById(ViewIds.image_subtitle_color);
        imageBackgroundColor = v.findViewById(ViewIds.image_background_color);

        // Switch
        enableSwitch = v.findViewById(ViewIds.switch_subtitle);

        // Set click listeners
        layoutEnable.setOnClickListener(this);
        layoutTextColor.setOnClickListener(this);
        layoutBgColor.setOnClickListener(this);
        btnMinus.setOnClickListener(this);
        btnPlus.setOnClickListener(this);

        // Set texts
        sizeLabel.setText(words.getSubtitel_size());
        headerText.setText(words.getSubtitle_settings());
        enableLabel.setText(words.getEnable_subtitles());
        textColorLabel.setText(words.getSubtitel_color());
        bgColorLabel.setText(words.getSubtitel_background());
        sizeValueText.setText(subtitleSize + "pt");

        // Set switch state
        enableSwitch.setChecked(subtitlesEnabled);

        // Set color previews
        try {
            // Color.parseColor throws on an unrecognised string. Both calls share one try, so a
            // bad text colour also leaves the background preview unset.
            imageSubtitleColor.setBackgroundColor(Color.parseColor(settings.getSubtitleColor()));
            imageBackgroundColor.setBackgroundColor(Color.parseColor(settings.getSubtitleBackground()));
        } catch (Exception e) {
            // Ignore color parsing errors
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == ViewIds.btn_minus) {
            // Decreases while the result stays at or above sizeMin. With step 5 and min 12, 22
            // goes to 17, 17 to 12, and 12 stays.
            if (subtitleSize >= (sizeMin + sizeStep)) {
                subtitleSize -= sizeStep;
                sizeValueText.setText(subtitleSize + "pt");
                settings.setSubtitleSize(subtitleSize);
            }
        } else if (id == ViewIds.btn_plus) {
            // Mirror rule for increasing. With step 5 and max 100, 95 goes to 100 and 100 stays.
            if (subtitleSize <= (sizeMax - sizeStep)) {
                subtitleSize += sizeStep;
                sizeValueText.setText(subtitleSize + "pt");
                settings.setSubtitleSize(subtitleSize);
            }
        } else if (id == ViewIds.ly_bg_color) {
            showColorPicker(false);
        } else if (id == ViewIds.ly_enable) {
            // The field, the switch and the stored preference are flipped together so they stay
            // equal.
            subtitlesEnabled = !subtitlesEnabled;
            enableSwitch.setChecked(subtitlesEnabled);
            settings.setSubtitleEnabled(subtitlesEnabled);
        } else if (id == ViewIds.ly_text_color) {
            showColorPicker(true);
        }
    }

    /**
     * isTextColor is true from the text-color row and false from the background row.
     */
    private void showColorPicker(boolean isTextColor) {
        // The colour dialog is shown through the same parent manager, so the tag lookup finds an
        // earlier copy.
        FragmentManager fm = getParentFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag("fragment_subtitle_color");

        // An earlier dialog with this tag is removed in its own commit before show() adds the new
        // one, so one copy at most stays attached.
        if (prev != null) {
            ft.remove(prev);
            ft.commit();
        }

        colorDialog = SelectColorDlgFragment.newInstance(getContext(), isTextColor);
        colorDialog.setDismissListener(new SelectColorDlgFragment.DismissListener() {
            @Override
            public void onDismiss() {
                // Both previews are refreshed whichever colour the picker edited.
                if (settings != null) {
                    try {
                        imageSubtitleColor.setBackgroundColor(Color.parseColor(settings.getSubtitleColor()));
                        imageBackgroundColor.setBackgroundColor(Color.parseColor(settings.getSubtitleBackground()));
                    } catch (Exception e) {
                        // Ignore
                    }
                }
            }
        });

        colorDialog.show(fm, "fragment_subtitle_color");
    }
}
