/*
 * Shows a product's comments in a list that pages in 20 at a time from a JSON endpoint.
 * onCreateView reads product_id from the arguments, installs the adapter and a scroll listener,
 * then calls loadComments for the first page. The scroll and response listeners both hold this
 * fragment and reset its state through finishLoading and markNoMoreComments. The loading flag
 * keeps one request in flight at a time, and onDestroy cancels the shared dispatcher.
 */
package com.valratix.microcommunity.ui.community;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.valratix.microcommunity.R;
import com.valratix.microcommunity.network.JsonHttpTask;
import com.valratix.microcommunity.network.MainThreadDispatcher;
import com.valratix.microcommunity.bean.community.CommentInfoList;
import com.valratix.microcommunity.ui.community.adapter.CommentListAdapter;

import java.util.ArrayList;
import java.util.List;

public class CommunityGoodsCommentListFragment extends Fragment implements View.OnClickListener{

	CommentListAdapter adapter;
	private ListView listView;
	/**
	 * Comments loaded so far; its size sets the 1-based index of the next page requested.
	 */
	List comments = new ArrayList();
	private MainThreadDispatcher requestManager = new MainThreadDispatcher(new CommentResponseListener(this));
	
	/**
	 * Cleared only through markNoMoreComments; loadComments itself does not check it.
	 */
	boolean hasMore = true;
	/**
	 * Set when a request starts and cleared only through finishLoading, so if finishLoading is
	 * never called, paging stops.
	 */
	boolean loading = false;
	
	private String productId;
	
	/**
	 * 加载更多的留言
	 */
	final void loadComments(){
		if(!loading){
			loading = true;
			// The index counts from the comments already loaded: with 40 comments the request asks
			// for index 41, size 20.
			String url = String.format("http://app.community.example/scframe/comment/servcie/list/?product_id=%1$s&index=%2$d&size=%3$d", productId, comments.size()+1, 20);
			new JsonHttpTask(url, requestManager, null, CommentInfoList.class, getActivity());
		}
	}
	
	// Marks the current request as finished so that more comments can be loaded
	static void finishLoading(CommunityGoodsCommentListFragment fragment){
		fragment.loading = false;
	}
	
	// Marks that there are no further comments to load
	static void markNoMoreComments(CommunityGoodsCommentListFragment fragment){
		fragment.hasMore = false;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.community_goods_comment_list_page, container,false);
		listView = (ListView) view.findViewById(android.R.id.list);
		view.findViewById(R.id.nav_left_button).setOnClickListener(this);
		Bundle args = getArguments();
		productId = args.getString("product_id");
		
		// Without a product id no request is built; the page pops itself and returns before the
		// adapter and scroll listener are set.
		if(TextUtils.isEmpty(productId)){
			Toast.makeText(getActivity(), "没有商品信息", Toast.LENGTH_SHORT).show();
			getFragmentManager().popBackStack();
			return view;
		}
		
		adapter = new CommentListAdapter(getActivity());
		listView.setAdapter(adapter);	
		listView.setOnScrollListener(new CommentScrollListener(this));
		loadComments();//加载初始数据
		
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_left_button:
			getFragmentManager().popBackStack();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onDestroy() {
		requestManager.cancel();
		super.onDestroy();
	}

}
