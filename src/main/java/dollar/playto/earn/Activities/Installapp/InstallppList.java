/*
 * Fetches the list of apps to install from the backend, shows them through AdpInstall, and awards
 * points when the user comes back after installing one. onCreate runs init, prepareView and
 * setListener in that order, and prepareView already starts the first request. Replies arrive in
 * success or failure, which rebuild the list and stop the spinner or progress dialog. A card tap
 * stores the package in Appinstall, sets flagResume and opens the store; the next onResume checks
 * the install and adds ChangeConstants.InstallAppPointIncrement to the stored POINT total once per
 * package.
 */
package dollar.playto.earn.Activities.Installapp;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;

import dollar.playto.earn.Activities.LocalActivity;
import dollar.playto.earn.Basic.ChangeConstants;
import dollar.playto.earn.Basic.Debug;
import dollar.playto.earn.Basic.Utils;
import dollar.playto.earn.Basic.WebserviceCall;
import dollar.playto.earn.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InstallppList extends LocalActivity implements View.OnClickListener, WebserviceCall.WebserviceResponse {

    /**
     * Appinstall holds the package of the last tapped card and is read back in onResume.
     */
    String url,Appinstall;
    WebserviceCall webserviceCall;
    RecyclerView mAppListRv;
    SwipeRefreshLayout mPulltoRefresh;
    TextView mEmptyTv;
    /**
     * True while a request started from swipe-to-refresh is running; in that case the progress
     * dialog is skipped because the swipe spinner is already showing.
     */
    private boolean isPull = false;
    private AdpInstall mAdapter;
    private LinearLayoutManager mLayoutManager;
    ArrayList<InstallListModel> appList;
    /**
     * Set to 1 when a card opens the store; onResume resets it to 0, so the install check runs
     * once per tap.
     */
    int flagResume = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_list);
        // init must run before prepareView, which uses mAppListRv and sends a request through
        // webserviceCall.
        init();
        prepareView();
        setListener();
        ImageView ic_back = findViewById(R.id.ic_back);
        ic_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void init() {
        mAppListRv = findViewById(R.id.recycle_rv);
        mPulltoRefresh = findViewById(R.id.recycle_srfl);
        mEmptyTv = findViewById(R.id.recycle_tv_empty);
        webserviceCall = new WebserviceCall(this);
        // Registering the activity routes every reply to success or failure.
        webserviceCall.setWebserviceResponse(this);
    }

    private void prepareView() {
        appList = new ArrayList<>();
        mAppListRv.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mAppListRv.setLayoutManager(mLayoutManager);
        // The adapter keeps this first list; later loads give the activity a new appList but
        // refill the adapter's list through clearItems and addItem, in the same order.
        mAdapter = new AdpInstall(getActivity(), appList);
        mAppListRv.setAdapter(mAdapter);
        mPulltoRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isPull = true;
                callWebservice();
            }
        });
        // The first load runs with isPull false, so a progress dialog is shown.
        callWebservice();
    }

    public void setListener() {
        mAdapter
                .setOnItemClickListener(new AdpInstall.MyClickListener() {
                    @Override
                    public void onItemClick(int position, View v) {
                        flagResume = 1;
                        Debug.e(TAG, "setOnItemClickListener");
                        // position indexes appList, which after a load holds the same entries in
                        // the same order as the adapter's list.
                        Debug.e(TAG, "model.appList.get(position)()-->"+appList.get(position).getapplink());
                        Appinstall  = appList.get(position).getapplink();
                        // Opening the store leaves this screen, so onResume runs when the user
                        // comes back.
                        ChangeConstants.openMarketLink(getActivity(),Appinstall);
                    }
                });
    }
    @Override
  protected void onResume() {
        super.onResume();
        // Runs on every resume so the label reflects POINT changes made on other screens.
        setPoint();
        // Returning from the store after a click: reward the install if it happened, once per app
        if (flagResume == 1) {
            flagResume = 0;
            // If the user returns without installing, nothing is stored, and another tap is needed
            // to try again.
            boolean installed = appInstalledOrNot(Appinstall);
            if (installed) {
                Debug.e("", "Application is already installed.");
                Toast.makeText(getApplicationContext(), "Application is already installed.", Toast.LENGTH_LONG).show();
                // The per-package flag REWARDED_ plus the package name is set before points are
                // added; once it is 1, later installs of the same package only show the toast.
                if (Utils.getPref(getActivity(), "REWARDED_" + Appinstall, 0) == 0) {
                    Utils.setPref(getActivity(), "REWARDED_" + Appinstall, 1);
                    InstallPointAdd();
                }
            } else {
                Toast.makeText(getApplicationContext(), "Application  is not currently  installed.", Toast.LENGTH_LONG).show();
                Debug.e("", "Application is not currently installed.");
            }
        }
    }

    private void InstallPointAdd() {
        // Read, add, write: with 500 stored and an increment of 50 the stored total becomes 550,
        // and setPoint then refreshes the label.
        int points = Utils.getPref(getActivity(), "POINT", 0);
        points = points + ChangeConstants.InstallAppPointIncrement;
        Utils.setPref(getActivity(), "POINT", points);
        setPoint();
    }

    private void setPoint() {
        int currentPoint = Utils.getPref(getActivity(), "POINT", 0);
        TextView txt_point = findViewById(R.id.txt_point);
        txt_point.setText("" + currentPoint);

    }
    /**
     * Same check as the adapter: a NameNotFoundException means not installed.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }
    @Override
    public void onClick(View v) {

    }

    private void callWebservice() {
        // When offline no request is sent, and the swipe spinner is stopped so a pull does not
        // stay stuck.
        if (!Utils.isInternetConnected(getActivity())) {
            Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
            try {
                isPull = false;
                mPulltoRefresh.setRefreshing(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            url = "http://backend.example/playstore/API/EarnProapplist.php";
            final RequestParams requestParams = new RequestParams();
            // The dialog is only shown for loads not started by a swipe.
            if (!isPull) {
                Utils.progressDialog(getActivity());
            }
            // The request has no parameters; the reply comes later in success or failure.
            webserviceCall.callWebservice(url, "post", requestParams);
            System.out.println("request : " + url + requestParams);
        }
    }

    @Override
    public void success(String url, String response) {
        try {
            System.out.println("response : " + response);
            // A null response only stops the indicators and leaves the current list as it is.
            if (response != null) {
                try {
                    isPull = false;
                    mPulltoRefresh.setRefreshing(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Utils.progressDialogDismiss();
                // Expects an object with a "success" string and an "idioms" array of objects
                // holding srno, created_at, appname, banner, applink and appicon. A missing key
                // makes getString throw JSONException, which skips addItem, so the list cleared
                // below stays empty.
                JSONObject jsonObj = new JSONObject(response);
                // Without a "success" key nothing on screen changes apart from the indicators
                // stopped above.
                if (jsonObj.has("success")) {
                    if (jsonObj.getString("success").equalsIgnoreCase("1")) {
                        JSONArray jrData = jsonObj.getJSONArray("idioms");
                        if (jrData.length() > 0) {
                            mEmptyTv.setVisibility(View.GONE);
                            mAppListRv.setVisibility(View.VISIBLE);
                            JSONObject joDetails;
                            appList = new ArrayList<>();
                            appList.clear();
                            // Clearing before adding makes a refresh replace the entries instead
                            // of duplicating them.
                            mAdapter.clearItems();
                            for (int i = 0; i < jrData.length(); i++) {
                                joDetails = jrData.getJSONObject(i);
                                InstallListModel model = new InstallListModel();
                                model.setsrno(joDetails.getString("srno"));
                                model.setCreated_at(joDetails.getString("created_at"));
                                model.setappname(joDetails.getString("appname"));
                                model.setbanner(joDetails.getString("banner"));
                                model.setapplink(joDetails.getString("applink"));
                                model.setappicon(joDetails.getString("appicon"));
                                appList.add(model);
                            }
                            mAdapter.addItem(appList);
                        } else {
                            // An empty array shows the "No Data Found" text in place of the list.
                            mEmptyTv.setVisibility(View.VISIBLE);
                            mAppListRv.setVisibility(View.GONE);
                            mEmptyTv.setText("No Data Found");
                        }
                    } else {
                        // Any "success" value other than "1" is handled like an empty result.
                        mEmptyTv.setVisibility(View.VISIBLE);
                        mAppListRv.setVisibility(View.GONE);
                        mEmptyTv.setText("No Data Found");
                        Utils.progressDialogDismiss();
                        try {
                            isPull = false;
                            mPulltoRefresh.setRefreshing(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                Utils.progressDialogDismiss();
                try {
                    isPull = false;
                    mPulltoRefresh.setRefreshing(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            // On malformed JSON only the dialog still needs dismissing, because isPull and the
            // spinner were reset before parsing.
            e.printStackTrace();
            Utils.progressDialogDismiss();
        }
    }

    @Override
    public void failure(String url, String response) {
        System.out.println("failure : " + response);
        Utils.progressDialogDismiss();
        try {
            isPull = false;
            mPulltoRefresh.setRefreshing(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
