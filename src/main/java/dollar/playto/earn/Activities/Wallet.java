/*
 * Shows the stored POINT total and lets the user ask for a redeem once that total reaches
 * ChangeConstants.PointMax. Tapping check reveals the redeem section. The user then submits either
 * the stored name, email and mobile or, after tapping edit, new values that are validated and
 * saved first. Both paths post the details, the Wi-Fi MAC stored by GetMAC and the full point
 * total to insertEarnPro.php. A reply with success "1" subtracts PointMax from POINT and closes
 * the screen. The handlers share flagRedeem and the NAME, EMAIL, MOBILE, POINT and
 * PHONE_MAC_ADDRESS preferences.
 */
package dollar.playto.earn.Activities;

import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;

import dollar.playto.earn.Basic.ChangeConstants;
import dollar.playto.earn.Basic.Debug;
import dollar.playto.earn.Basic.Utils;
import dollar.playto.earn.Basic.WebserviceCall;
import dollar.playto.earn.R;

import org.json.JSONObject;

public class Wallet extends LocalActivity implements View.OnClickListener, WebserviceCall.WebserviceResponse {
    EditText edt_name, edt_email, edt_mobile;
    /**
     * Read at creation and read again on each check tap; setPoint uses its own local instead.
     */
    int currentPoint;
    WebserviceCall webserviceCall;
    LinearLayout ll_edit, ll_edit_login, get_reedem, ll_login_text, pay_reedem, ll_check_redeem;
    TextView txt_cpoint, txtname, txtemail, txtmobile;
    /**
     * Becomes 1 once edit is tapped, so pay_reedem submits the typed fields; nothing in this class
     * sets it back to 0.
     */
    private int flagRedeem = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallet);
        ImageView ic_back = findViewById(R.id.ic_back);
        ic_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // txt_cpoint is only set here, while onResume refreshes only txt_point.
        currentPoint = Utils.getPref(getActivity(), "POINT", 0);
        txt_cpoint = findViewById(R.id.txt_cpoint);
        txt_cpoint.setText("Current Points Is : " + currentPoint);
        ll_check_redeem = findViewById(R.id.ll_check_redeem);
        ll_check_redeem.setOnClickListener(this);
        // Runs on every creation, so PHONE_MAC_ADDRESS follows the current Wi-Fi info.
        GetMAC();
        get_reedem = findViewById(R.id.get_reedem);
        get_reedem.setOnClickListener(this);
        ll_edit_login = findViewById(R.id.ll_edit_login);
        ll_edit_login.setOnClickListener(this);
        ll_edit = findViewById(R.id.ll_edit);
        ll_login_text = findViewById(R.id.ll_login_text);
        pay_reedem = findViewById(R.id.pay_reedem);
        pay_reedem.setOnClickListener(this);
        webserviceCall = new WebserviceCall(this);
        webserviceCall.setWebserviceResponse(this);
        edt_name = findViewById(R.id.edt_name);
        edt_email = findViewById(R.id.edt_email);
        edt_mobile = findViewById(R.id.edt_mobile);
        txtname = findViewById(R.id.txtname);
        txtemail = findViewById(R.id.txtemail);
        txtmobile = findViewById(R.id.txtmobile);
        // The defaults "Name", "Email" and "Mobile" are what shows when no details have been
        // saved.
        String name = Utils.getPref(getActivity(), "NAME", "Name");
        String email = Utils.getPref(getActivity(), "EMAIL", "Email");
        String mobile = Utils.getPref(getActivity(), "MOBILE", "Mobile");
        Debug.e(TAG, "name::" + name);
        txtname.setText("Name :  " + name);
        txtemail.setText("Email :  " + email);
        txtmobile.setText("Mobile :  " + mobile);
    }

    /**
     * Any exception is swallowed, which leaves the previously stored PHONE_MAC_ADDRESS in place.
     */
    private void GetMAC() {
        try {
            WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
            WifiInfo wInfo = wifiManager.getConnectionInfo();
            String macAddress = wInfo.getMacAddress();
            if (macAddress == null) {
                Debug.e(TAG, "MAC Address : " + macAddress + "\n");
            } else {
                Debug.e(TAG, "MAC Address : " + macAddress + "\n");
            }
            // Concatenating with "" turns a null address into the text "null" rather than leaving
            // the preference unset.
            Utils.setPref(getActivity(), "PHONE_MAC_ADDRESS", "" + macAddress);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes txt_point when coming back from another screen.
        setPoint();
    }

    private void setPoint() {
        int currentPoint = Utils.getPref(getActivity(), "POINT", 0);
        Debug.e(TAG, "currentPoint:::" + currentPoint);
        TextView txt_point = findViewById(R.id.txt_point);
        txt_point.setText("" + currentPoint);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_check_redeem: {
                currentPoint = Utils.getPref(getActivity(), "POINT", 0);
                // Below PointMax only a toast appears, and its text is fixed rather than taken
                // from PointMax; at or above it the redeem section is shown, so with PointMax at
                // 100000 a total of 99999 is refused and 100000 is accepted.
                if (currentPoint < ChangeConstants.PointMax) {
                    Toast.makeText(getApplicationContext(),
                            "Reuire Point is : 100000", Toast.LENGTH_LONG).show();
                } else {
                    get_reedem.setVisibility(View.VISIBLE);
                }
                break;
            }
            case R.id.ll_edit_login: {
                // Switches to the edit form and makes the next pay tap use the typed values.
                flagRedeem = 1;
                ll_edit_login.setVisibility(View.GONE);
                ll_login_text.setVisibility(View.GONE);
                ll_edit.setVisibility(View.VISIBLE);
                break;
            }
            case R.id.pay_reedem: {
                if (flagRedeem == 1) {
                    SubmitEditRedeem();
                } else {
                    SubmitRedeem();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Checks connectivity, then an empty name, then the email, then the mobile, and the first
     * failure only shows a toast. The details are saved to preferences before sending, so they
     * stay stored even if the request fails.
     */
    private void SubmitEditRedeem() {
        String name = edt_name.getText().toString();
        String email = edt_email.getText().toString();
        String mobile = edt_mobile.getText().toString();
        if (!Utils.isInternetConnected(getActivity())) {
            Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(name)) {
            Toast.makeText(getApplicationContext(), "Please enter Name", Toast.LENGTH_LONG).show();
        } else if (!Utils.isValidEmail(email)) {
            Toast.makeText(getApplicationContext(), "Please enter valid email address", Toast.LENGTH_LONG).show();
        } else if (!Utils.isValidMobile(mobile)) {
            Toast.makeText(getApplicationContext(), "Please enter valid Mobile", Toast.LENGTH_LONG).show();
        } else {
            Utils.setPref(getActivity(), "NAME", name);
            Utils.setPref(getActivity(), "EMAIL", email);
            Utils.setPref(getActivity(), "MOBILE", mobile);
            RequestParams requestParams = new RequestParams();
            requestParams.put("name", name);
            requestParams.put("mobile", mobile);
            requestParams.put("email", email);
            requestParams.put("paid", "0");
            requestParams.put("redeem", "1");
            requestParams.put("mobilemac", Utils.getPref(getActivity(), "PHONE_MAC_ADDRESS", "00:00:00"));
            // "rupee" carries the whole point total, not just the PointMax that is deducted on
            // success.
            requestParams.put("rupee", Utils.getPref(getActivity(), "POINT", 0));
            // Hiding the section keeps it from being submitted again while the request runs.
            get_reedem.setVisibility(View.GONE);
            Utils.progressDialog(this);
            System.out.println("requestParams : " + requestParams);
            webserviceCall.callWebservice("https://backend.example/playstore/API/insertEarnPro.php", "post", requestParams);
        }
    }

    private void SubmitRedeem() {
        String name = Utils.getPref(getActivity(), "NAME", "Name");
        String email = Utils.getPref(getActivity(), "EMAIL", "Email");
        String mobile = Utils.getPref(getActivity(), "MOBILE", "Mobile");
        Debug.e(TAG, "name::" + name);
        txtname.setText("Name :  " + name);
        txtemail.setText("Email :  " + email);
        txtmobile.setText("Mobile :  " + mobile);
        // The placeholder defaults fail validation, so a user with no saved details is sent to the
        // edit form; performClick also sets flagRedeem, so the next pay tap goes through
        // SubmitEditRedeem.
        if (!Utils.isValidEmail(email) || !Utils.isValidMobile(mobile)) {
            // The details were never stored: ask for them instead of sending the placeholders
            Toast.makeText(getApplicationContext(), "Please enter your details", Toast.LENGTH_LONG).show();
            ll_edit_login.performClick();
        } else if (Utils.isInternetConnected(getActivity())) {
            Debug.e(TAG, "name:::::" + name);
            RequestParams requestParams = new RequestParams();
            requestParams.put("name", name);
            requestParams.put("mobile", mobile);
            requestParams.put("email", email);
            requestParams.put("paid", "0");
            requestParams.put("redeem", "1");
            requestParams.put("mobilemac", Utils.getPref(getActivity(), "PHONE_MAC_ADDRESS", "00:00:00"));
            requestParams.put("rupee", Utils.getPref(getActivity(), "POINT", 0));
            get_reedem.setVisibility(View.GONE);
            Utils.progressDialog(this);
            System.out.println("requestParams : " + requestParams);
            webserviceCall.callWebservice("https://backend.example/playstore/API/insertEarnPro.php", "post", requestParams);
        } else {
            Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void success(String url, String response) {
        System.out.println("response : " + response);
        Utils.progressDialogDismiss();
        // Only redeem replies are handled; any other URL just has its dialog dismissed.
        if (url.equalsIgnoreCase("https://backend.example/playstore/API/insertEarnPro.php")) {
            System.out.println("ReeDemURL response :- " + response);
            if (response != null) {
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    if (jsonObj.has("success")) {
                        if (jsonObj.getString("success").equalsIgnoreCase("1")) {
                            Toast.makeText(getApplicationContext(), "Successfully Done", Toast.LENGTH_SHORT).show();
                            // Points are deducted only after the server confirms with success "1".
                            RedeemDeduction();
                        } else {
                            Toast.makeText(getApplicationContext(), "Something went Wrong!", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Utils.progressDialogDismiss();
                        Toast.makeText(getApplicationContext(), "Check Field went Wrong!", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.progressDialogDismiss();
                    Toast.makeText(getApplicationContext(), "Something went Wrong!", Toast.LENGTH_SHORT).show();
                }
            } else {
                try {
                    Utils.progressDialogDismiss();
                    Toast.makeText(getApplicationContext(), "Something went Wrong!!", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.progressDialogDismiss();
                }
            }
        }
    }

    @Override
    public void failure(String url, String response) {
        // On failure the redeem section stays hidden, so the user must tap check again to retry.
        System.out.println("failure : " + response);
        Utils.progressDialogDismiss();
    }

    /**
     * Subtracts PointMax, not the total that was sent: with 120000 stored and PointMax at 100000,
     * 20000 remains. finish then closes the screen.
     */
    private void RedeemDeduction() {
        int walletPoint = Utils.getPref(getActivity(), "POINT", 0);
        walletPoint = walletPoint - ChangeConstants.PointMax;
        Utils.setPref(getActivity(), "POINT", walletPoint);
        finish();
    }
}
