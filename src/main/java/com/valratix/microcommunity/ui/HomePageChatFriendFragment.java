/*
 * Shows the list of chat threads with friends, and starts an XMPP login when the fragment is
 * created. onCreate reads the saved login name and password. Only when both are non-empty does it
 * initialise Smack and start a ChatXmppLoginThread with them; otherwise it shows a toast and skips
 * login. onCreateView registers the thread listener with the shared XmppConnectionManager, wraps
 * each stored MicorThread in a ChatThreadInfo for the adapter, and wires tap and long-press
 * handlers. onDestroyView removes that listener again, so the registration lasts exactly as long
 * as the view.
 */
package com.valratix.microcommunity.ui;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.valratix.microcommunity.R;
import com.valratix.microcommunity.UserPrefs;
import com.valratix.microcommunity.bean.ChatThreadInfo;
import com.valratix.microcommunity.bean.MicorThread;
import com.valratix.microcommunity.logic.chat.ChatEventListener;
import com.valratix.microcommunity.logic.chat.XmppConnectionManager;
import com.valratix.microcommunity.ui.chat.ChatThreadListAdapter;
import com.valratix.microcommunity.ui.chat.ChattingFragment;
import com.valratix.microcommunity.util.DialogUtils;
import com.valratix.microcommunity.util.FragmentSwitcher;
import com.valratix.microcommunity.util.NavigationBar;
import com.valratix.microcommunity.util.StringResUtil;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.SmackAndroid;

public class HomePageChatFriendFragment extends Fragment{
    
    private final static String TAG = "HomePageChatFriendFragment";
    private NavigationBar navBar;
    
    ChatThreadListAdapter adapter;
    
    private ListView threadList;
    
    private List threads;
    
    /**
     * Both handlers are bound to the main looper, so any message they receive is processed on the
     * UI thread, where list and dialog updates are allowed.
     */
    Handler chatHandler = new ChatFriendRefreshHandler(this, Looper.getMainLooper());
    
    private AdapterView.OnItemClickListener itemClickListener = new ChatFriendItemClickListener(this);
    
    private AdapterView.OnItemLongClickListener  itemLongClickListener= new ChatFriendItemLongClickListener(this);;
    
    private ChatEventListener threadListener= new ChatThreadListener(this);
    
    Handler xmppHandler = new ChatMessageHandler(this, Looper.getMainLooper());

    /**
     * Opens the conversation for the row at position by putting the friend's JID, user id and
     * avatar URL into a bundle for ChattingFragment, switched in through FragmentSwitcher. The
     * position must be a valid adapter index.
     */
    void openChat(int position) {
        Bundle bundle = new Bundle();
        ChatThreadInfo info = (ChatThreadInfo) adapter.getItem(position);
        bundle.putString("ChatWithUser", info.thread.friendJid);
        bundle.putString("ChatWithUserId", info.thread.friendUserId);
        bundle.putString("ChatWithUserAvatar", info.mAvatarUrl);
        FragmentSwitcher.getInstance().switchFragment(this, ChattingFragment.class, bundle);
    }

    /**
     * Asks before deleting a thread. Because the dialog is not cancelable, back and outside taps
     * do nothing; only the cancel button (no listener) or the confirm button
     * (ChatThreadDeleteListener for this row's info) closes it.
     */
    void confirmDeleteThread(int position) {
        ChatThreadInfo info = (ChatThreadInfo) adapter.getItem(position);
        String title = getResources().getString(R.string.confirm);
        String message = StringResUtil.getFormattedString(getActivity(), R.string.delete_thread_confirm_hint,
                info.thread.friendAccount);
        FragmentActivity activity = getActivity();
        ChatThreadDeleteListener deleteListener = new ChatThreadDeleteListener(this, info);
        // The Holo light dialog theme is applied through a ContextThemeWrapper instead of using
        // the activity's own theme.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity,
                android.R.style.Theme_Holo_Light_Dialog));
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确认", deleteListener);
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Maps a login result code to an error dialog. 1 shows nothing, -4 and 5 each get their own
     * message, and every other code, -3 included, falls back to the generic login-failure text.
     */
    void showLoginResult(int result) {
        if (1 != result) {
            String title = getResources().getString(R.string.failed);
            String message;
            if (-3 != result) {
                if (-4 == result) {
                    message = getResources().getString(R.string.login_xmpp_failed_already_logined);
                } else if (5 == result) {
                    message = getResources().getString(R.string.login_xmpp_failed_connect_failed);
                } else {
                    message = getResources().getString(R.string.login_xmpp_failed);
                }
            } else {
                message = getResources().getString(R.string.login_xmpp_failed);
            }
            DialogUtils.showAlertDialog(getActivity(), title, message);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        String userName;
        String password;
        // Login needs both stored credentials. If either is empty, a toast is shown and the method
        // returns before Smack is initialised, so no login thread runs.
        if(!TextUtils.isEmpty(UserPrefs.getInstance().getLoginName()) &&
                !TextUtils.isEmpty(UserPrefs.getInstance().getPassword())){
            userName = UserPrefs.getInstance().getLoginName();
            password = UserPrefs.getInstance().getPassword();
        }else{
            Toast.makeText(getActivity(), "获取用户信息失败，请重新登录后再试", Toast.LENGTH_SHORT).show();
            return ;
        }
        // SmackAndroid.init runs before the login thread is started. The login itself runs on a
        // separate thread, which keeps network work off the UI thread.
        SmackAndroid.init(getActivity().getApplicationContext());
        ChatXmppLoginThread thread = new ChatXmppLoginThread(this,userName,password);
        thread.start();
    }



    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        View root = inflater.inflate(R.layout.home_page_chat_thread, container, false);
        // The listener added here is removed in onDestroyView, so each view creation pairs with
        // exactly one registration.
        XmppConnectionManager.getInstance().addListener(threadListener);
        
        // The list is rebuilt from MicorThread.getAllThread on every view creation. A null result
        // leaves it empty, so the empty view is shown instead of rows.
        threads =new ArrayList();
        ArrayList thList = MicorThread.getAllThread();
        if (thList != null) {
            for (Object t : thList) {
                threads.add(new ChatThreadInfo((MicorThread) t));
            }
        }
        
        navBar = NavigationBar.getNavigationBar(root);
        navBar.setViewVisible(R.id.nav_left_button, true);
        navBar.setFragmentManager(getFragmentManager(), true);
        navBar.setTitle(R.string.home_page_chat_thread_nav_title);
        
        threadList = (ListView) root.findViewById(R.id.chat_thread_list);
        
        View empty = root.findViewById(R.id.empty_view);
        threadList.setEmptyView(empty);
        
        threadList.setDivider(null);
        // Rows are separated by a 2-pixel light grey line.
        threadList.setDivider(new ColorDrawable(0xffe7e7e7));
        threadList.setDividerHeight(2);
        
        threadList.setOnItemClickListener(itemClickListener);
        threadList.setOnItemLongClickListener(itemLongClickListener);
        
        adapter = new ChatThreadListAdapter(getActivity(),threads);
        // The adapter is given a reference to this fragment as well as the thread list.
        adapter.setFragment(this);
        threadList.setAdapter(adapter);
        
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d(TAG, "onDestroyView");
        XmppConnectionManager.getInstance().removeListener(threadListener);
    }
    
}
