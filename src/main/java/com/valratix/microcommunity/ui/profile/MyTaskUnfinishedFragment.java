/*
 * Shows a list built from the sent-task layout and a MyTaskSendAdapter, with no request, action
 * listener or item click listener attached in this class.
 */
package com.valratix.microcommunity.ui.profile;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.valratix.microcommunity.R;

public class MyTaskUnfinishedFragment extends Fragment {

    private ListView listView;
    private MyTaskSendAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.my_task_send, container, false);

        // Uses the my_task_send_list view id from the shared my_task_send layout.
        listView = (ListView) rootView.findViewById(R.id.my_task_send_list);
        adapter = new MyTaskSendAdapter(getActivity());
        listView.setAdapter(adapter);

        return rootView;
    }

}
