/*
 * Hosts two tabs in a FragmentTabHost, a task list and a task send form, each backed by a child
 * fragment. The selected tab's label is drawn white and the other tab's label red (0xffbb0804).
 * showReceiveTab and showSendTab keep currentTab, the child back stack and these colours in step.
 * A broadcast receiver, registered while the view exists, listens for the send-ok and send-failed
 * actions; onSendResult returns to the list tab after a successful send. Because currentTab is a
 * field, a recreated view reopens the last chosen tab.
 */
package com.valratix.microcommunity.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valratix.microcommunity.R;
import com.valratix.microcommunity.ui.task.TaskListFragment;
import com.valratix.microcommunity.ui.task.TaskSendFragment;
import com.valratix.microcommunity.util.NavigationBar;

/**
 * Main page for task view
 * 
 */
@Deprecated
public class HomePageTaskFragment extends Fragment {
    private static final String TAG = "HomePageTaskFragment";

    private NavigationBar navBar;

    FragmentTabHost tabHost;

    int currentTab = 0;

    /**
     * Inflates one tab indicator with the given background selector, and sets its label from the
     * string resource resid at text size 18.
     */
    private static View createTabView(final Context context, int resid, int resBackground) {
        View view = LayoutInflater.from(context).inflate(R.layout.tab_item_text_layout, null);
        view.setBackgroundResource(resBackground);
        TextView tv = (TextView) view.findViewById(R.id.tab_text);
        tv.setText(context.getResources().getString(resid));
        tv.setTextSize(18);
        return view;
    }

    /**
     * Popping the child back stack inclusively with a null name clears every child fragment
     * transaction before the switch. That way the tab opens on its root fragment rather than on a
     * screen pushed inside the other tab.
     */
    final void showReceiveTab() {
        currentTab = 0;
        getChildFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        tabHost.setCurrentTabByTag(TaskListFragment.class.getName());
        setTabTextColor(0, 0xffffffff);
        setTabTextColor(1, 0xffbb0804);
    }

    /**
     * tabIndex is a position in the tab widget (0 is the list tab, 1 the send tab). The indicator
     * there must come from the layout that contains R.id.tab_text.
     */
    final void setTabTextColor(int tabIndex, int argb) {
        ((TextView)tabHost.getTabWidget().getChildTabViewAt(tabIndex).findViewById(R.id.tab_text)).
            setTextColor(argb);
    }

    void onSendResult(Intent intent) {
        String action = intent.getAction();
        if ("com.valratix.microcommunity.task_send_ok".equals(action)) {
            showReceiveTab();
        } else if ("com.valratix.microcommunity.task_send_failed".equals(action)) {
            // A failed send keeps the current tab.
        }
    }

    void showSendTab() {
        currentTab = 1;
        getChildFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        tabHost.setCurrentTabByTag(TaskSendFragment.class.getName());
        setTabTextColor(1, 0xffffffff);
        setTabTextColor(0, 0xffbb0804);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.home_page_task, container, false);
        Log.d(TAG, "onCreateView : " + this + " view : " + root);
        navBar = NavigationBar.getNavigationBar(root);
        navBar.setViewVisible(R.id.nav_left_button, false);
        navBar.setTitle(R.string.task_title);
        navBar.setFragmentManager(getFragmentManager(), false);

        tabHost = (FragmentTabHost) root.findViewById(android.R.id.tabhost);
        tabHost.setup(getActivity(), getChildFragmentManager(), R.id.realtabcontent);

        View receiveTabView = createTabView(getActivity(), R.string.home_page_receive_task, R.drawable.home_page_task_receive_tab_bg_selector);
        tabHost.addTab(tabHost.newTabSpec(TaskListFragment.class.getName()).setIndicator(receiveTabView), TaskListFragment.class,
                null);

        // Setting a click listener on the tab view replaces the tab widget's own switching on
        // click, so HomePageTaskRefreshListener decides what a tap on the list tab does.
        tabHost.getTabWidget().getChildAt(0).setOnClickListener(new HomePageTaskRefreshListener(this));

        View sendTabView = createTabView(getActivity(), R.string.home_page_send_task, R.drawable.home_page_task_send_tab_bg_selector);
        tabHost.addTab(tabHost.newTabSpec(TaskSendFragment.class.getName()).setIndicator(sendTabView), TaskSendFragment.class,
                null);
        tabHost.getTabWidget().getChildAt(1).setOnClickListener(new HomePageTaskActionListener(this));
        // Both labels are first reset to the unselected colour, then the remembered tab is
        // highlighted. For example, with currentTab 1 the list label stays red and the send label
        // turns white.
        setTabTextColor(0, 0xffbb0804);
        setTabTextColor(1, 0xffbb0804);
        setTabTextColor(currentTab, 0xffffffff);
        tabHost.setCurrentTab(currentTab);
        Log.d(TAG, "Current tab = " + tabHost.getCurrentTab());

        // The receiver registered here is unregistered in onDestroyView, so the two calls must
        // stay in these paired lifecycle methods.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.valratix.microcommunity.task_send_ok");
        filter.addAction("com.valratix.microcommunity.task_send_failed");
        getActivity().registerReceiver(sendResultReceiver, filter);
        return root;
    }

    @Override
    public void onDestroyView() {
        Log.d(TAG, "onDestroyView : " + this);
        super.onDestroyView();
        getActivity().unregisterReceiver(sendResultReceiver);
    }

    private BroadcastReceiver sendResultReceiver = new HomePageTaskReceiver(this);
}
