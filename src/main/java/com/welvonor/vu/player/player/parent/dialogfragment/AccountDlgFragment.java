/*
 * Fills a full-screen account dialog from stored preferences: labels come from the word models,
 * and values come from the saved login, app info, MAC address and device key. onCreateView does
 * all the work in one pass after bindViews has looked up every text view, so bindViews must run
 * first. Login fields are filled only for the "xc" login type, and any other type blanks them. The
 * expiry and app state both come from the stored app info's expiry date, parsed as yyyy-MM-dd.
 */
package com.welvonor.vu.player.player.parent.dialogfragment;

import app.player.ActivityTheme;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.welvonor.vu.player.player.LayoutIds;
import com.welvonor.vu.player.player.StyleIds;
import com.welvonor.vu.player.player.ViewIds;
import com.welvonor.vu.player.player.mod.p006xc.model.LoginModel;
import com.welvonor.vu.player.player.parent.helper.AppHelper;
import com.welvonor.vu.player.player.parent.helper.PreferenceHelper;
import com.welvonor.vu.player.player.parent.parentmodel.AppInfoModel;
import com.welvonor.vu.player.player.parent.parentmodel.WordModels;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @noinspection ALL
 */
public class AccountDlgFragment extends DialogFragment {
   /**
    * Set by newInstance, not stored in the arguments Bundle. A fragment the framework recreates
    * through the no-arg constructor takes the host's context in onCreate.
    */
   public Context context;
   public TextView strAccount, strUsername, strMac, strState, strExpire;
     public TextView strPlaylistExpire;
     public TextView txtUsername, txtMac, txtState;
    public TextView txtExpire, txtConnections, txtMaxConnections, txtPlaylistExpire, strDeviceKey, txtDeviceKey;
    public PreferenceHelper preferenceHelper;
    public LoginModel loginModel;
    public AppInfoModel appInfoModel;
    public WordModels wordModels = new WordModels();
/**
 * Expiry as epoch milliseconds. It is 0 when the date is missing or fails to parse.
 */
public long expireTime = 0;
/**
 * Parses the leading year-month-day of the stored expiry, since SimpleDateFormat.parse(String)
 * does not require the whole text to be consumed.
 */
public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");


  /**
   * @noinspection WeakerAccess
   */

  public static AccountDlgFragment newInstance(Context context) {
    AccountDlgFragment fragment = new AccountDlgFragment();
    fragment.context = context;
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(DialogFragment.STYLE_NORMAL, StyleIds.FullScreenDialogStyle);
    if (context == null) context = requireContext();
  }

  @Override
  public View onCreateView(
    LayoutInflater inflater,
    ViewGroup container,
    Bundle savedInstanceState
  ) {
    // Inflate the layout for this fragment
    @SuppressWarnings("UnnecessaryLocalVariable") View view =
      inflater.inflate(LayoutIds.fragment_account, container, false);
    bindViews(view);

    // Read fresh each time the view is created, so the dialog shows whatever is stored at the
    // moment it opens.
    preferenceHelper = new PreferenceHelper(context);
    appInfoModel = preferenceHelper.getAppInfo();

    loginModel = preferenceHelper.getLoginModel();

    // The match ignores case, so "XC" also counts. With the xc type but no stored login, the four
    // fields keep their layout text.
    if (!preferenceHelper.getLoginType().equalsIgnoreCase("xc")){
      txtUsername.setText("");
      txtConnections.setText("");
      txtMaxConnections.setText("");
      txtPlaylistExpire.setText("");


    }else{
      if (loginModel != null){
        txtUsername.setText(loginModel.getUsername());
        txtConnections.setText(loginModel.getActive_cons());
        txtMaxConnections.setText(loginModel.getMax_connections());
        txtPlaylistExpire.setText(ActivityTheme.formatExpDate(loginModel.getExp_date()));
      }




    }

    try {
      // A null app info or a null date also throws here. The catch folds every failure into 0,
      // which makes diff negative below, so the state shows "Free Trial".
      expireTime = dateFormat.parse(appInfoModel.getExpiredDate()).getTime();
    } catch (Exception e) {
      expireTime = 0;
    }

        txtMac.setText(preferenceHelper.getMacAddress());
    txtDeviceKey.setText(preferenceHelper.getDeviceKey());




    // Within a week of expiry a non-activated account is shown as a trial. Without stored app info
    // the state follows the expiry check alone.
    if (appInfoModel != null && appInfoModel.getIs_trial() == 2){
      txtState.setText("Activate");
    }else{
      // Example: an expiry ten days ahead gives a diff of about 864,000,000 ms, over the
      // 604,800,000 ms limit (7 × 24 × 3,600,000), so the state is "Activate". Three days ahead
      // gives about 259,200,000 and "Free Trial".
      long diff = expireTime - new java.util.Date().getTime();
      if (diff > 604800000){
        txtState.setText("Activate");

      }else{
        txtState.setText("Free Trial");

      }

    }
    try {


      // "unlimited" is shown only on an exception, that is when app info is null. A null date
      // inside existing app info sets empty text instead.
      txtExpire.setText(appInfoModel.getExpiredDate());
    } catch (Exception e) {
      txtExpire.setText("unlimited");
    }

    // Replaces the default WordModels created when the field was initialised. Each label below
    // reads one entry from it.
    wordModels = AppHelper.getWordModels(context);
    strAccount.setText(wordModels.getAccount());
    strUsername.setText(wordModels.getUsername());
    strMac.setText(wordModels.getMac_address());
    strExpire.setText(wordModels.getExpire_date());
    strState.setText(wordModels.getApp_status());
    strPlaylistExpire.setText(wordModels.getPlaylist_expire_date());
    strDeviceKey.setText(wordModels.getDevice_key());


    return view;
  }

    /**
     * Looks up every label (str*) and value (txt*) view. onCreateView sets text on all of them
     * without null checks, so each id must exist in fragment_account.
     */
    private void bindViews(View rootView) {

       strAccount= rootView.findViewById(ViewIds.str_account);

        strUsername = rootView.findViewById(ViewIds.str_username);
        strMac = rootView.findViewById(ViewIds.str_mac);
        strState = rootView.findViewById(ViewIds.str_state);
        strExpire = rootView.findViewById(ViewIds.str_expire);
        strPlaylistExpire = rootView.findViewById(ViewIds.str_playlist_expire);
        strDeviceKey = rootView.findViewById(ViewIds.str_device_key);


        txtUsername = rootView.findViewById(ViewIds.txt_username);
        txtMac = rootView.findViewById(ViewIds.txt_mac);
        txtState = rootView.findViewById(ViewIds.txt_state);
        txtExpire = rootView.findViewById(ViewIds.txt_expire);
        txtConnections = rootView.findViewById(ViewIds.txt_connections);
        txtMaxConnections = rootView.findViewById(ViewIds.txt_max_connections);
        txtPlaylistExpire = rootView.findViewById(ViewIds.txt_playlist_expire);
        txtDeviceKey = rootView.findViewById(ViewIds.txt_device_key);



    }

}
