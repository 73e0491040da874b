/*
 * Lets the user pick cards with a positive balance and return them to the caller. onCreate
 * restores any earlier selection from the "mSelectCards" extra, shows a progress dialog and builds
 * the list request; SelectCardCallback then fills cards and the adapter. Row taps, row checkboxes
 * and the select-all box all edit selectedCards and refresh the adapter. SelectClickListener sends
 * the selection back on submit.
 */
package com.valratix.microcommunity.ui.community;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.valratix.microcommunity.BaseActivity;
import com.valratix.microcommunity.R;
import com.valratix.microcommunity.UserPrefs;
import com.valratix.microcommunity.bean.card.CardList;
import com.valratix.microcommunity.bean.card.CardList.CardItem;
import com.valratix.microcommunity.network.JsonHttpTask;
import com.valratix.microcommunity.network.MainThreadDispatcher;
import com.valratix.microcommunity.util.ProgressDialogUtils;
import com.valratix.microcommunity.util.StringUtil;

import java.util.ArrayList;

public class ShoppingCardListSelectActivity extends BaseActivity implements AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener{
     
    /**
     * Delivers the list response to SelectCardCallback, which reads cards, adapter and
     * dismissProgress from this activity.
     */
    private MainThreadDispatcher requestHandler = new MainThreadDispatcher(new SelectCardCallback(this));
    ShoppingCardAdapter adapter;
    /**
     * Cards shown in the list. Only SelectCardCallback fills it, and it is package-visible so the
     * callback and click listener can reach it.
     */
    ArrayList cards = new ArrayList();
    /**
     * Chosen cards; set in onCreate and never null afterwards.
     */
    ArrayList selectedCards;
    ProgressDialog progressDialog;
    private View.OnClickListener navListener = new SelectClickListener(this);
    private TextView titleView;
    private ListView goodsList;

	private CheckBox selectAllBox;
    
    /** 关闭加载对话框 */
    void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
    
    @Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    	
    	// When checked, the select-all box fills selectedCards with every card. When unchecked, it
    	// clears the selection only if everything was selected. That guard matters because
    	// onItemClick calls setChecked(false) after removing one card. At that point the sizes
    	// differ, so the remaining selection survives.
    	if(buttonView.getId() == R.id.select_all){
    		if(isChecked){
    			if(selectedCards.size() != cards.size()){
    				selectedCards.clear();
    				selectedCards.addAll(cards);
    				}
    		}else if(selectedCards.size() == cards.size()){
    			selectedCards.clear();
    		}
    	}else{
    		
    		// Any other checkbox is a row checkbox, and its tag is cast to the CardItem it stands
    		// for.
    		if(isChecked){
    			selectedCards.add((CardItem) buttonView.getTag());
    		}else{
    			selectedCards.remove( (CardItem) buttonView.getTag());
    		}
    	}
    	adapter.notifyDataSetChanged();
    		
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);      
        setContentView(R.layout.shopping_card_select_page);
        titleView = (TextView) findViewById(R.id.nav_bar_title);
        findViewById(R.id.nav_left_button).setVisibility(View.VISIBLE);
        findViewById(R.id.nav_left_button).setOnClickListener(navListener);
        findViewById(R.id.nav_right_button).setVisibility(View.INVISIBLE);
        titleView.setText("区享卡选择");
        goodsList = (ListView) findViewById(R.id.shop_cart_goods_list);
        goodsList.setOnItemClickListener(this);
        (findViewById(R.id.select_card_submmit)).setOnClickListener(navListener);
        selectAllBox = (CheckBox) findViewById(R.id.select_all);
        selectAllBox.setOnCheckedChangeListener(this);
        // An earlier selection passed in by the caller is kept; a missing extra starts an empty
        // list.
        selectedCards = (ArrayList) getIntent().getSerializableExtra("mSelectCards");
        if (null == selectedCards) {
            selectedCards = new ArrayList();
        }
        this.adapter = new ShoppingCardAdapter(this, this);
        // The adapter starts on the empty cards list. SelectCardCallback later refills the list
        // and calls setItems again.
        cards.clear();
        this.adapter.setItems(cards);
        this.goodsList.setAdapter(adapter);
        
        
        // An existing dialog is reused and only its message is updated.
        if (null == progressDialog) {
            progressDialog = ProgressDialogUtils.showProgressDialog(this, "正在获取区享卡信息...");
        }else{
            progressDialog.setMessage("正在获取区享卡信息...");
        }
        progressDialog.show(); 
        
        // Builds the card list request with the user's access token and a type of "2". The
        // response is parsed as CardList and delivered through requestHandler.
        new JsonHttpTask(String.format("http://app.cardshop.example/scframe/qxcard/list/?access_token=%1$s&type=%2$s", UserPrefs.getInstance().getAccessToken(),  "2"), this.requestHandler, null, CardList.class, this);
    
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        CardItem card = (CardItem) parent.getItemAtPosition(position);
        // Taps on rows with a balance under 0.001 are ignored, matching the filter in
        // SelectCardCallback.
        if (StringUtil.parseDouble(card.qxcard_balance) < 0.001) {
            return;
        }
        // A tap toggles membership. Removing a card always unticks select-all. Adding the last
        // unselected card ticks it: with 3 cards, the third selection makes the sizes 3 == 3.
        if (selectedCards.contains(card)) {
            selectedCards.remove(card);
            selectAllBox.setChecked(false);
        }else{
            selectedCards.add(card);
            if(selectedCards.size() == cards.size()){
            	selectAllBox.setChecked(true);
            }
        }
        adapter.notifyDataSetChanged();
    }
    
}
