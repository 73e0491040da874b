/*
 * Hosts the user's tasks in a FragmentTabHost with two tabs, sent tasks first and received tasks
 * second. Each tab is a child fragment managed by the child fragment manager and shown in
 * realtabcontent. Tab tags are the child class names, and the sent tab is selected at start.
 */
package com.valratix.microcommunity.ui.profile;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.valratix.microcommunity.R;
import com.valratix.microcommunity.util.NavigationBar;

public class MyTaskFragment extends Fragment {

    private FragmentTabHost tabHost;
    NavigationBar navigationBar;

    /**
     * Builds a tab indicator by inflating the text tab layout and putting the given string
     * resource into its tab_text view.
     */
    private static View createTabView(final Context context, int textId) {
        View v = LayoutInflater.from(context).inflate(R.layout.tab_item_text_layout, null);
        TextView tv = (TextView) v.findViewById(R.id.tab_text);
        String content = context.getResources().getString(textId);
        tv.setText(content);
        return v;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.my_task, container, false);

        this.navigationBar = NavigationBar.getNavigationBar(rootView);
        navigationBar.setViewVisible(R.id.nav_left_button, true);
        navigationBar.setTitle(R.string.my_task_send_tab);
        navigationBar.setFragmentManager(this.getFragmentManager(), true);

        this.tabHost = (FragmentTabHost) rootView.findViewById(android.R.id.tabhost);
        // setup must run before addTab; passing the child fragment manager makes the tab fragments
        // children of this fragment.
        tabHost.setup(getActivity(), getChildFragmentManager(), R.id.realtabcontent);

        TabSpec spec = tabHost.newTabSpec(MyTaskSendFragment.class.getName()).setIndicator(createTabView(getActivity(), R.string.my_task_send_tab));
        tabHost.addTab(spec, MyTaskSendFragment.class, null);
        // Child index 0 is the first tab added; each indicator gets its own listener built with
        // this fragment and the tab host.
        tabHost.getTabWidget().getChildAt(0).setOnClickListener(new MyTaskSendTabListener(this, tabHost));

        spec = tabHost.newTabSpec(MyTaskReceiveFragment.class.getName()).setIndicator(createTabView(getActivity(), R.string.my_task_receive_tab));
        tabHost.addTab(spec, MyTaskReceiveFragment.class, null);
        // Index 1 is the received-task tab, the second one added.
        tabHost.getTabWidget().getChildAt(1).setOnClickListener(new MyTaskReceiveTabListener(this, tabHost));

        tabHost.setCurrentTabByTag(MyTaskSendFragment.class.getName());

        return rootView;
    }
}
