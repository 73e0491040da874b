/*
 * Shows two pages in a ViewPager. Page 0 is a WebView with the property notice page, whose URL is
 * read from shared preferences. Page 1 is an expandable list of property tasks grouped by month.
 * loadMonths builds the month groups from the current month backwards, hands them to the adapter
 * and requests the newest month's tasks. loadMonthTasks fetches one month and keeps one dispatcher
 * per month in requestByMonth, and onDestroy cancels every one of them. openTaskInfo opens
 * MyPropertyTaskInfoFragment with the chosen task in its arguments.
 */
package com.valratix.microcommunity.ui.profile;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valratix.microcommunity.R;
import com.valratix.microcommunity.bean.property.MonthPropertyTaskInfoMap;
import com.valratix.microcommunity.bean.property.PropertyTaskListInfo;
import com.valratix.microcommunity.UserPrefs;
import com.valratix.microcommunity.network.JsonHttpTask;
import com.valratix.microcommunity.network.MainThreadDispatcher;
import com.valratix.microcommunity.ui.profile.propertytask.PropertyTaskAdapter;
import com.valratix.microcommunity.util.FragmentSwitcher;
import com.valratix.microcommunity.util.NavigationBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MyPropertyTaskListFragment extends Fragment {

    private NavigationBar navigationBar;
    private TextView notityView;
    private TextView listTitleView;
    /**
     * Package-private so the tab and page listeners in this package can reach the underline views
     * and the pager.
     */
    View notityLine;
    View listTitleLine;
    ViewPager viewPager;
    private WebView webView;
    private ExpandableListView expandableList;

    /**
     * "yyyy-MM" values go into the request URL and key requestByMonth; the other format is only
     * the display label.
     */
    private SimpleDateFormat monthValueFormat = new SimpleDateFormat("yyyy-MM");
    private SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy年MM月");

    /**
     * MonthPropertyTaskInfoMap entries, newest first, filled by loadMonths and handed to the
     * adapter.
     */
    List months = new ArrayList();

    private ExpandableListView.OnChildClickListener childClickListener = new PropertyTaskChildClickListener(this);

    private ExpandableListView.OnGroupClickListener groupClickListener = new PropertyGroupClickListener(this);

    List pageViews = new ArrayList();
    /**
     * Month value in "yyyy-MM" form mapped to its MainThreadDispatcher; filled by loadMonthTasks
     * and cancelled in onDestroy.
     */
    Map requestByMonth = new HashMap();
    PropertyTaskAdapter adapter;

    private View.OnClickListener tabClickListener = new PropertyTabClickListener(this);

    private ViewPager.OnPageChangeListener pageChangeListener = new PropertyPageChangeListener(this);

    /**
     * Lists the current month and up to eleven earlier ones, stopping once the walk goes back past
     * a fixed base month, which is itself included. If the current month is three months after the
     * base, the list holds four entries, newest first. The newest month is then requested as group
     * 0.
     */
    private void loadMonths() {
        months.clear();
        Calendar today = Calendar.getInstance();
        Calendar base = Calendar.getInstance();
        base.set(Calendar.YEAR, 2014);
        base.set(Calendar.MONTH, Calendar.MAY);
        base.set(Calendar.DAY_OF_MONTH, 1);
        base.set(Calendar.HOUR_OF_DAY, 0);
        base.set(Calendar.MINUTE, 0);
        base.set(Calendar.SECOND, 0);
        base.set(Calendar.MILLISECOND, 0);
        final int size = 12;
        for(int i = 0; i < size; ++i) {
            // today keeps its day and time while base sits at midnight on day 1, so any moment in
            // the base month compares as not earlier and is kept.
            if(today.compareTo(base) >= 0) {
                MonthPropertyTaskInfoMap item = new MonthPropertyTaskInfoMap();
                item.setmMonth(monthFormat.format(today.getTime()));
                item.setmMonthValue(monthValueFormat.format(today.getTime()));
                months.add(item);
                today.add(Calendar.MONTH, -1);
            } else {
                break;
            }
        }
        // The adapter gets the month list before the first month's tasks are requested.
        adapter.setMonthList(months);

        // Index 0 is the current month, added on the first loop pass.
        MonthPropertyTaskInfoMap item = (MonthPropertyTaskInfoMap) months.get(0);
        String month = item.getmMonthValue();
        loadMonthTasks(month, 0);
    }

    /**
     * Stores the task under "property_task_info", the key MyPropertyTaskInfoFragment reads, and
     * switches to that fragment from this one.
     */
    static void openTaskInfo(MyPropertyTaskListFragment fragment, PropertyTaskListInfo.PropertyTask task) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("property_task_info", task);
        FragmentSwitcher.getInstance();
        FragmentSwitcher.switchFragment(fragment, MyPropertyTaskInfoFragment.class, bundle);
    }

    /**
     * Reuses the month's dispatcher when one exists, so the group position is bound only when that
     * dispatcher is first created; a later call for the same month with another position still
     * uses the first one. A new JsonHttpTask is built on every call, with the access token and
     * month in the query string.
     */
    final void loadMonthTasks(String month, int groupPosition) {
        MainThreadDispatcher dispatcher = (MainThreadDispatcher)requestByMonth.get(month);
        if(dispatcher == null) {
            PropertyTaskLoadCallback listRequest = new PropertyTaskLoadCallback(this, groupPosition);
            dispatcher = new MainThreadDispatcher(listRequest);
            requestByMonth.put(month, dispatcher);
        }

        UserPrefs.getInstance();
        String requestUrl = String.format("http://api.example/scframe/task/property/list/?access_token=%1$s&&month=%2$s", UserPrefs.getAccessToken(), month);
        new JsonHttpTask(
                requestUrl,
                dispatcher,
                null,
                PropertyTaskListInfo.class,
                getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.my_task_property, container,
                false);
        
        // Cleared because each onCreateView builds its page views anew.
        pageViews.clear();

        this.navigationBar = NavigationBar.getNavigationBar(rootView);
        navigationBar.setTitle(R.string.my_property_task_list_page_title);
        navigationBar.setViewVisible(R.id.nav_left_button, true);
        navigationBar.setFragmentManager(this.getFragmentManager(), true);

        View contactProView = (View) rootView.findViewById(R.id.contact_pro);
        contactProView.setOnClickListener(tabClickListener);

        notityView = (TextView)rootView.findViewById(R.id.property_task_notity);
        listTitleView = (TextView)rootView.findViewById(R.id.property_task_list_title);
        notityLine = (View)rootView.findViewById(R.id.property_task_notity_line);
        listTitleLine = (View)rootView.findViewById(R.id.property_task_list_title_line);
        notityView.setOnClickListener(tabClickListener);
        listTitleView.setOnClickListener(tabClickListener);

        viewPager = (ViewPager)rootView.findViewById(R.id.viewpager);
        viewPager.setOnPageChangeListener(pageChangeListener);

        // LISTVIEW
        expandableList = (ExpandableListView) LayoutInflater.from(getActivity()).inflate(R.layout.my_property_task_list, null);
        expandableList.setDividerHeight(1);
        expandableList.setChildDivider(getActivity().getResources().getDrawable(R.drawable.line));
        adapter = new PropertyTaskAdapter(getActivity(), this);
        expandableList.setAdapter(adapter);
        expandableList.setOnChildClickListener(childClickListener);
        expandableList.setOnGroupClickListener(groupClickListener);

        // WEBVIEW
        webView = new WebView(getActivity());

        // The notice URL is read from "property_msg_url" in these preferences; a missing or empty
        // value shows a toast and inline fallback text instead of loading a page.
        SharedPreferences sp = getActivity().getSharedPreferences("communityContackInfo", Context.MODE_PRIVATE);
        String propertyNotityUrl = sp.getString("property_msg_url", "");

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setSupportMultipleWindows(false);
        // LOAD_NO_CACHE makes the WebView fetch the notice page from the network rather than from
        // its cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new PropertyTaskWebViewClient(this));
        if(TextUtils.isEmpty(propertyNotityUrl)) {
            Toast.makeText(getActivity(), "当前没有物业消息", Toast.LENGTH_SHORT).show();
            webView.loadData("当前没有物业通知", "text/html; charset=UTF-8", "UTF-8");
        } else {
            webView.loadUrl(propertyNotityUrl);
        }

        // Page order matters: index 0 is the notice WebView and index 1 the task list, so
        // setCurrentItem(0) below opens on the notices.
        viewPager.setAdapter(new PropertyPagerAdapter(this, Arrays.asList(new ViewGroup[]{webView, expandableList})));

        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(pageChangeListener);

        // Runs after the adapter is created, since loadMonths passes the month list to it.
        loadMonths();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the dispatcher of every month requested through loadMonthTasks.
        Set<Map.Entry> entrys = requestByMonth.entrySet();
        for(Map.Entry e : entrys) {
            MainThreadDispatcher dispatcher = (MainThreadDispatcher)e.getValue();
            dispatcher.cancel();
        }
    }
}
