/*
 * Drives the six-dot payment-password pad from the input's text. After each edit it copies the
 * trimmed text into qxCardPwd and fills dots to match. Mode 1 submits the order once six
 * characters are in. Mode 2 sets a new password: six characters are taken, the user is asked
 * again, and the twelve-character text is accepted only when both halves match.
 */
package com.valratix.microcommunity.ui.v3;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Toast;

import com.valratix.microcommunity.R;

/**
 * 支付密码输入监听
 * */
final class PayPasswordWatcher implements TextWatcher {
	final CommunityOrderGoodsFragment_3 communityOrderGoodsFragment;
	PayPasswordWatcher(CommunityOrderGoodsFragment_3 communityOrderGoodsFragment) {
		this.communityOrderGoodsFragment = communityOrderGoodsFragment;
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,int after) {
	}
	@Override
	public void afterTextChanged(Editable s) {
		communityOrderGoodsFragment.qxCardPwd = communityOrderGoodsFragment.pwdInput.getText().toString().trim();
		int length = 0;
		// Dots show only the current round. Example: 4 characters light four dots, while 9
		// characters (second round of setting) light 9-6=3.
		if(communityOrderGoodsFragment.qxCardPwd.length()<=6){
			length = communityOrderGoodsFragment.qxCardPwd.length(); 
		}else{
			length = communityOrderGoodsFragment.qxCardPwd.length()-6;
		}
		// Resource 0 clears the image, so dots beyond the length are emptied.
		communityOrderGoodsFragment.pwdBox1.setImageResource(length>0?R.drawable.heidian:0);
		communityOrderGoodsFragment.pwdBox2.setImageResource(length>1?R.drawable.heidian:0);
		communityOrderGoodsFragment.pwdBox3.setImageResource(length>2?R.drawable.heidian:0);
		communityOrderGoodsFragment.pwdBox4.setImageResource(length>3?R.drawable.heidian:0);
		communityOrderGoodsFragment.pwdBox5.setImageResource(length>4?R.drawable.heidian:0);
		communityOrderGoodsFragment.pwdBox6.setImageResource(length>5?R.drawable.heidian:0);
		if(communityOrderGoodsFragment.pwdDialogMode==1 ){
			if(length==6){
				communityOrderGoodsFragment.pwdDialog.dismiss();
				CommunityOrderGoodsFragment_3.submitOrder(communityOrderGoodsFragment);
			}
		}else if(communityOrderGoodsFragment.pwdDialogMode==2 ){//设置密码
			// At exactly six characters in mode 2, the dots are blanked and the title asks for the
			// repeat. The repeat is typed into the same field, so the text keeps growing toward
			// twelve.
			if(communityOrderGoodsFragment.qxCardPwd.length()==6){
				communityOrderGoodsFragment.pwdBox1.setImageResource(0);
				communityOrderGoodsFragment.pwdBox2.setImageResource(0);
				communityOrderGoodsFragment.pwdBox3.setImageResource(0);
				communityOrderGoodsFragment.pwdBox4.setImageResource(0);
				communityOrderGoodsFragment.pwdBox5.setImageResource(0);
				communityOrderGoodsFragment.pwdBox6.setImageResource(0);
				communityOrderGoodsFragment.pwdTitleView.setText("请再次输入支付密码");
			}
			if(communityOrderGoodsFragment.qxCardPwd.length()==12){
				// Example: "123456123456" splits into equal halves and is accepted, while
				// "123456123457" resets.
				if(TextUtils.equals(communityOrderGoodsFragment.qxCardPwd.substring(0,6), communityOrderGoodsFragment.qxCardPwd.substring(6))){
					// qxCardPwd is cut to one copy before setQxCardPassword runs.
					communityOrderGoodsFragment.qxCardPwd = communityOrderGoodsFragment.qxCardPwd.substring(0,6);
					CommunityOrderGoodsFragment_3.setQxCardPassword(communityOrderGoodsFragment);
					communityOrderGoodsFragment.pwdDialog.dismiss();
				}else{
					Toast.makeText(communityOrderGoodsFragment.getActivity(), "两次密码不一致，请重新设置", Toast.LENGTH_SHORT).show();
					//重置数据
					communityOrderGoodsFragment.qxCardPwd = "";
					// Clearing the field runs this watcher again with empty text, which leaves
					// every dot empty and triggers neither mode's action.
					communityOrderGoodsFragment.pwdInput.setText("");
					communityOrderGoodsFragment.handler.postDelayed(communityOrderGoodsFragment.dismissTask, 100);
					communityOrderGoodsFragment.pwdTitleView.setText("请设置区享卡支付密码");
				}
			}
		}
	}
}
