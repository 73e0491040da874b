/*
 * Lets the user pick a residential community and logs into it. onCreate fetches the city list into
 * an expandable list, and while the screen is resumed AMap location updates run, each usable fix
 * requesting nearby shops through nearShopCallback. Once a community is stored in
 * selectedCommunity, loginToCommunity posts its id with the device id and parses the reply as an
 * access token, with one progress dialog reused across the steps.
 */
package com.valratix.microcommunity.ui.v3;

import android.app.Activity;
import android.app.ProgressDialog;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.LocationSource;
import com.valratix.microcommunity.UserPrefs;
import com.valratix.microcommunity.R;
import com.valratix.microcommunity.bean.AreaListInfo;
import com.valratix.microcommunity.bean.account.AccessTokenReceive;
import com.valratix.microcommunity.bean.v3.GetNearShop;
import com.valratix.microcommunity.network.JsonHttpTask;
import com.valratix.microcommunity.network.MainThreadDispatcher;
import com.valratix.microcommunity.util.ProgressDialogUtils;

/**
 * Implements both location interfaces so the same object starts and stops AMap updates and also
 * receives the fixes.
 */
public class SelectCommunityActivity extends Activity implements LocationSource, AMapLocationListener {

    private TextView titleView;
    private LocationManagerProxy locationManager;
    ExpandableListView communityListView;
    /**
     * Set to this in onCreate before the first progress dialog is shown; showProgress uses it as
     * the dialog context.
     */
    SelectCommunityActivity selfActivity;

    View gpsLayout;
    TextView gpsCommunityView;
    ProgressDialog progressDialog;
    /**
     * Last usable fix as longitude,latitude, sent as the location query parameter.
     */
    private String location;

    final void showProgress(String msg) {

        if (progressDialog == null) {
            progressDialog = ProgressDialogUtils.showProgressDialog(selfActivity, msg);
        } else {
            progressDialog.setMessage(msg);
        }
        progressDialog.show();
    }

    void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Requires selectedCommunity to be set. Sends the community id and the device id as the cid
     * and imsi keys of a JSON body; loginCallback handles the AccessTokenReceive reply.
     */
    void loginToCommunity() {
        String postParam = String.format("{\"cid\":\"%1$s\",\"imsi\":\"%2$s\"}", selectedCommunity.community_id,
                UserPrefs.getDeviceId2(this));
        new JsonHttpTask("http://app.service.example/scframe/user/imsiLogin/", loginCallback, postParam,
                AccessTokenReceive.class, this);
        showProgress("正在登录到小区");
    }

    MainThreadDispatcher loginCallback = new MainThreadDispatcher(new CommunityLoginCallback(this));

    /**
     * Called from onResume with a null listener, which this method ignores. The null check keeps
     * repeated calls from registering twice; the lbs provider then reports at most every 60
     * seconds and after 10 metres of movement.
     */
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        if (locationManager == null) {
            locationManager = LocationManagerProxy.getInstance(this);
            locationManager.requestLocationData("lbs", 60 * 1000, 10, this);
        }
    }

    /**
     * Stops and destroys the proxy, then clears the field so the next activate creates a fresh
     * one.
     */
    @Override
    public void deactivate() {

        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager.destroy();
        }
        locationManager = null;
    }

    /**
     * Only the AMapLocation overload below acts on a fix.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

        System.out.println("Latitude == " + aMapLocation.getLatitude());
        System.out.println("Longitude == " + aMapLocation.getLongitude());
        // Both coordinates must exceed 0.001, which rejects a 0,0 fix; any negative latitude or
        // longitude is rejected as well.
        if (aMapLocation.getLatitude() > 0.001 && aMapLocation.getLongitude() > 0.001) {

            // Longitude comes first, e.g. latitude 39.9 and longitude 116.4 give "116.4,39.9";
            // every accepted fix sends a new nearby-shop request.
            location = aMapLocation.getLongitude() + "," + aMapLocation.getLatitude();
            if (location.length() > 0) {
                String url = String.format("http://app.service.example/scframe/lbs/Service/getNearShop/?location=%1$s", location);
                new JsonHttpTask(url, nearShopCallback, null, GetNearShop.class, this);
            }
        }
    }

    @Override
    public void onProviderDisabled(String s) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }


    /**
     * Wires the title, list and GPS row, which starts hidden, then shows the progress dialog and
     * requests the city list, whose reply goes to cityListCallback.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_community_layout);

        titleView = (TextView) findViewById(R.id.common_title_tv);
        titleView.setText("选择您居住的小区");
        titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.location_w, 0, 0, 0);

        communityListView = (ExpandableListView) findViewById(R.id.community_list);
        selfActivity = this;
        gpsLayout = findViewById(R.id.gps_layout);
        gpsCommunityView = (TextView) findViewById(R.id.gps_comunity_tv);
        gpsCommunityView.setOnClickListener(new CommunityConfirmClickListener(this));
        gpsLayout.setVisibility(View.GONE);
        cityAdapter = new CommunityExpandableAdapter(this);
        communityListView.setAdapter(cityAdapter);
        communityListView.setOnChildClickListener(new CommunityChildClickListener(this));

        showProgress("正在加载城市列表");
        new JsonHttpTask("http://app.service.example/scframe/community/listcity/", this.cityListCallback, null, AreaListInfo.class, this);
    }

    AreaListInfo areaListInfo;

    private MainThreadDispatcher cityListCallback = new MainThreadDispatcher(new CommunityListCallback(this));

    CommunityExpandableAdapter cityAdapter;

    AreaListInfo.City.Community selectedCommunity;
    String selectedCityName = "";
    String selectedDistrictName = "";
    private MainThreadDispatcher nearShopCallback = new MainThreadDispatcher(new NearShopCallback(this));

    /**
     * Cancels the three request dispatchers; location updates are already stopped by onPause.
     */
    @Override

    protected void onDestroy() {

        super.onDestroy();
        nearShopCallback.cancel();
        loginCallback.cancel();
        cityListCallback.cancel();
    }

    /**
     * Location runs only while the activity is resumed: onResume starts it and onPause stops it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        activate(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        deactivate();
    }
}
