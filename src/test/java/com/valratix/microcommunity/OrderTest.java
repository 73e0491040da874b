/*
 * Exercises the cart, order form, payment, order list and detail, services, shopping-card and
 * comment screens hosted in HomePageActivity, then asks the server directly whether they took
 * effect. Most tests sign in a seeded user with Screens.signIn and open the home screen. They then
 * either reach a screen through taps, as checkout does for the order form, or place a fragment
 * with Screens.show and a Bundle of arguments. Screen state is read through text and row. Server
 * state is read through ask, status and card, which send the token stored in UserPrefs. Editors
 * that the form starts for a result are built with edit and answered with returnResult, because
 * the started activity is not run on its own.
 */
package com.valratix.microcommunity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valratix.microcommunity.bean.card.CardList;
import com.valratix.microcommunity.bean.community.AdvertisementInfoList;
import com.valratix.microcommunity.bean.community.OrderInfoList;
import com.valratix.microcommunity.bean.community.ServiceInfoList;
import com.valratix.microcommunity.network.JsonHttpTask;
import com.valratix.microcommunity.ui.HomePageActivity;
import com.valratix.microcommunity.ui.community.CommentGoodsFragment;
import com.valratix.microcommunity.ui.community.CommunityCommentGoodsFragment;
import com.valratix.microcommunity.ui.community.CommunityGoodsCommentListFragment;
import com.valratix.microcommunity.ui.community.CommunitySinglePageFragment;
import com.valratix.microcommunity.ui.community.ShoppingCardListSelectActivity;
import com.valratix.microcommunity.ui.v3.EditDeliveryActivity;
import com.valratix.microcommunity.ui.v3.EditDeliveryDescActivity;
import com.valratix.microcommunity.ui.v3.OrderDetailFragment_3;
import com.valratix.microcommunity.ui.v3.ShangmenFragment_3;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import stubserver.OrderRoutes;
import stubserver.StandInServer;

/** The order form, payment, the order list and detail, deliveries, my services and shopping cards. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

	/**
	 * One server object per test instance. The tests read its user records, SMS codes and pay
	 * passwords.
	 */
	private final StandInServer server = Screens.server();

	@After
	public void forgetExpiredSession() {
		// Runs the work still queued from the test first, so it cannot set the flag again after it
		// is cleared.
		Screens.idle();
		JsonHttpTask.sessionExpired.set(false);
	}

	@Test
	public void orderFormFromTheCartTakesTheAddressNoteAndPayTypeAndSubmits() {
		Screens.signIn("chen_form");
		HomePageActivity home = Screens.home();
		checkout(home);
		// The total appears once the cart's lines have loaded; this user's cart comes to ￥36.30.
		Screens.idleUntil(() -> text(home, R.id.goods_order_total_money).equals("￥36.30"));
		home.findViewById(R.id.pay_type_group_cash).performClick();
		home.findViewById(R.id.new_order_submit).performClick();
		// Checked without idling, so the toast comes from the form itself when no address is
		// filled in.
		assertEquals("请填写收货地址信息", ShadowToast.getTextOfLatestToast());

		home.findViewById(R.id.pay_type_group_alipay).performClick();
		// Alipay shows a 5.00 discount line and lowers the total by it: 36.30 - 5.00 = 31.30.
		// Going back to cash hides the line and restores 36.30.
		assertEquals("-￥5.00", text(home, R.id.order_goods_shoudan_money));
		assertEquals("￥31.30", text(home, R.id.goods_order_total_money));
		home.findViewById(R.id.pay_type_group_cash).performClick();
		assertFalse(home.findViewById(R.id.order_goods_shoudan_layout).isShown());
		assertEquals("￥36.30", text(home, R.id.goods_order_total_money));

		home.findViewById(R.id.user_info_empty_layout).performClick();
		// The form started the address editor for a result, and edit builds that editor from the
		// same intent.
		Activity address = edit(home, EditDeliveryActivity.class);
		((EditText) address.findViewById(R.id.edit_user_input)).setText("陈一");
		((EditText) address.findViewById(R.id.edit_phone_input)).setText("13800000061");
		((EditText) address.findViewById(R.id.edit_address_input)).setText("锦江花园6栋601室");
		address.findViewById(R.id.edit_info_save).performClick();
		Screens.idleUntil(address::isFinishing);
		// Delivers the editor's result to the form, which then shows the address. The server has
		// also saved the address as the user's order_addr.
		returnResult(home, address);
		assertEquals("锦江花园6栋601室", text(home, R.id.goods_order_user_address));
		assertEquals("锦江花园6栋601室", server.findUser("username", "chen_form").get("order_addr"));

		home.findViewById(R.id.order_goods_delivery_desc).performClick();
		Activity note = edit(home, EditDeliveryDescActivity.class);
		((EditText) note.findViewById(R.id.edit_address_input)).setText("下午送");
		note.findViewById(R.id.edit_info_save).performClick();
		returnResult(home, note);
		assertEquals("下午送", text(home, R.id.order_goods_delivery_desc));

		home.findViewById(R.id.new_order_submit).performClick();
		// After the submit, the order detail fragment appears under its class-name tag. Its
		// address is filled once the detail has loaded, and only then is the serial read.
		Screens.idleUntil(() -> home.getSupportFragmentManager().findFragmentByTag(OrderDetailFragment_3.class.getName()) != null);
		Screens.idleUntil(() -> text(home, R.id.order_detail_address).length() > 0);
		// Reads the order back by the serial shown on screen: status 1, the typed address and
		// 36.30. The cart is empty afterwards.
		JsonObject order = ask("/order/view3/?order_serial=" + text(home, R.id.order_serial)).getAsJsonObject("data");
		assertEquals("1", order.get("order_status").getAsString());
		assertEquals("锦江花园6栋601室", order.get("delivery_addr").getAsString());
		assertEquals(36.3, order.get("order_price").getAsDouble(), 0.001);
		assertEquals(0, ask("/cart/view3/").getAsJsonObject("data").getAsJsonArray("common_products").size());
	}

	@Test
	public void payByCardAsksThePayPasswordAndTheServerRefusesAWrongOne() {
		Screens.signIn("chen_card");
		HomePageActivity home = Screens.home();
		checkout(home);
		Screens.idleUntil(() -> text(home, R.id.goods_order_total_money).equals("￥59.80"));
		// For this user, whose cart totals ￥59.80, card pay is selected when the form opens.
		assertTrue(((RadioButton) home.findViewById(R.id.pay_type_group_qx)).isChecked());
		payPassword(home, "000000");
		// A wrong pay password fails the whole order, and the card balance stays at 100.00.
		Screens.idleUntil(() -> "下单失败！区享卡支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("100.00", card().get("qxcard_balance").getAsString());

		payPassword(home, "135790");
		// The right password leads to the detail with card pay. The order's status is 22, and the
		// balance drops by the total: 100.00 - 59.80 = 40.20.
		Screens.idleUntil(() -> text(home, R.id.order_detail_pay_type_desc).equals("区享卡"));
		assertEquals("22", status(text(home, R.id.order_serial)));
		assertEquals("40.20", card().get("qxcard_balance").getAsString());
		assertEquals(0, ask("/cart/view3/").getAsJsonObject("data").getAsJsonArray("common_products").size());
	}

	@Test
	public void payByAlipayLeavesTheOrderUnpaidAndShowsItToPay() {
		Screens.signIn("chen_ali");
		HomePageActivity home = Screens.home();
		checkout(home);
		Screens.idleUntil(() -> text(home, R.id.goods_order_total_money).equals("￥29.70"));
		home.findViewById(R.id.pay_type_group_alipay).performClick();
		// Alipay lowers 29.70 by the 5.00 discount, to 24.70.
		assertEquals("￥24.70", text(home, R.id.goods_order_total_money));
		home.findViewById(R.id.new_order_submit).performClick();
		Screens.idleUntil(() -> "取消支付".equals(ShadowToast.getTextOfLatestToast()));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the order tab opens 500 ms later
		Screens.idleUntil(() -> home.findViewById(R.id.orders_lv) != null
				&& Screens.rows(((PullToRefreshListView) home.findViewById(R.id.orders_lv)).getRefreshableView()) == 1);
		PullToRefreshListView orders = home.findViewById(R.id.orders_lv);
		assertEquals("待支付", ((TextView) row(orders.getRefreshableView(), 0).findViewById(R.id.order_status)).getText().toString());
		JsonObject order = ask("/order/list3/?type=2&index=1&size=10").getAsJsonObject("data").getAsJsonArray("orders").get(0).getAsJsonObject();
		// The server holds the order with pay_type_ext 22 and the discounted price 24.70.
		assertEquals("22", order.get("pay_type_ext").getAsString());
		assertEquals("24.70", order.get("order_price").getAsString());
	}

	@Test
	public void payByWeChatLeavesTheOrderUnpaid() {
		Screens.signIn("chen_wx");
		HomePageActivity home = Screens.home();
		checkout(home);
		Screens.idleUntil(() -> text(home, R.id.goods_order_total_money).equals("￥34.00"));
		home.findViewById(R.id.pay_type_group_wxpay).performClick();
		home.findViewById(R.id.new_order_submit).performClick();
		Screens.idleUntil(() -> "成功提交订单！".equals(ShadowToast.getTextOfLatestToast()));
		Screens.idle();
		// The form is still shown after a WeChat submit. The server lists the order with
		// pay_type_ext 23 and status 21.
		assertTrue(home.findViewById(R.id.new_order_submit).isShown());
		JsonObject order = ask("/order/list3/?type=2&index=1&size=10").getAsJsonObject("data").getAsJsonArray("orders").get(0).getAsJsonObject();
		assertEquals("23", order.get("pay_type_ext").getAsString());
		assertEquals("21", order.get("order_status").getAsString());
	}

	@Test
	public void orderListFiltersPagesCancelsPaysAndPraisesOnce() {
		Screens.signIn("chen_list");
		UserPrefs.saveCommunityId("101");
		// built here rather than by Screens.home(), to close the screen at the end
		ActivityController<HomePageActivity> screen = Robolectric.buildActivity(HomePageActivity.class).setup();
		HomePageActivity home = screen.get();
		// Tab 3 holds the order list.
		home.selectTab(3);
		Screens.idle();
		PullToRefreshListView orders = home.findViewById(R.id.orders_lv);
		// The first page holds 10 rows. Pulling up loads the other 2 of this user's 12 orders, and
		// topay_count shows 2.
		Screens.idleUntil(() -> Screens.rows(orders.getRefreshableView()) == 10);
		assertEquals("2", text(home, R.id.topay_count));
		Screens.pullUp(orders);
		Screens.idleUntil(() -> Screens.rows(orders.getRefreshableView()) == 12);

		// order_type_2 narrows the list to 2 rows. Cancelling the second row sets its server
		// status to 4 and leaves 1 row.
		home.findViewById(R.id.order_type_2).performClick();
		Screens.idleUntil(() -> Screens.rows(orders.getRefreshableView()) == 2);
		row(orders.getRefreshableView(), 1).findViewById(R.id.order_list_item_cancel).performClick();
		Screens.idleUntil(() -> "成功取消订单".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("4", status("202405110900000011"));
		Screens.idleUntil(() -> Screens.rows(orders.getRefreshableView()) == 1);

		// Paying the remaining order is not completed, so its status stays 21.
		row(orders.getRefreshableView(), 0).findViewById(R.id.order_list_item_to_pay).performClick();
		Screens.idleUntil(() -> "取消支付".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("21", status("202405120900000012"));

		// order_type_5 lists 6 orders. Tapping the last row's distri_staus shows its worker praise
		// count, 12.
		home.findViewById(R.id.order_type_5).performClick();
		Screens.idleUntil(() -> Screens.rows(orders.getRefreshableView()) == 6);
		row(orders.getRefreshableView(), 5).findViewById(R.id.distri_staus).performClick();
		TextView praise = row(orders.getRefreshableView(), 5).findViewById(R.id.distri_worker_praise);
		assertEquals("12", praise.getText().toString());
		praise.performClick();
		// One praise raises the count on screen from 12 to 13. A second tap is refused with a
		// toast that is read without idling.
		Screens.idleUntil(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("13", ((TextView) row(orders.getRefreshableView(), 5).findViewById(R.id.distri_worker_praise)).getText().toString());
		row(orders.getRefreshableView(), 5).findViewById(R.id.distri_worker_praise).performClick();
		assertEquals("已经点赞，请勿重复点赞", ShadowToast.getTextOfLatestToast());

		// After the screen is destroyed, the loop fails on any registered receiver whose class
		// name contains .ui.v3.
		screen.pause().stop().destroy();
		for (ShadowApplication.Wrapper receiver : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			assertFalse("a receiver of the order list is left registered",
					receiver.getBroadcastReceiver().getClass().getName().contains(".ui.v3."));
		}
	}

	@Test
	public void orderDetailShowsTheDeliveryAddress() {
		Screens.signIn("chen_list");
		HomePageActivity home = Screens.home();
		Bundle args = new Bundle();
		args.putString("order_serial", "202405010900000001");
		// Screens.show places the fragment, with these arguments, in the home screen. The detail
		// then loads order 202405010900000001 from the server.
		Screens.show(home, OrderDetailFragment_3.class, args);
		Screens.idleUntil(() -> text(home, R.id.order_detail_address).length() > 0);
		assertEquals("锦江花园6栋605室", text(home, R.id.order_detail_address));
		assertEquals("现金", text(home, R.id.order_detail_pay_type_desc));
		assertEquals("￥30.00", text(home, R.id.goods_order_total_money));
		assertTrue(Screens.texts(home).contains("香蕉 1kg"));
	}

	@Test
	public void myServicesOpenTheDeliveries() {
		Screens.signIn("chen_list");
		HomePageActivity home = Screens.home();
		// qx_firstbutton3 opens my services. This user has 2 services, and the first one's
		// deliveries form 2 worker groups.
		home.findViewById(R.id.qx_firstbutton3).performClick();
		Screens.idle();
		ListView services = home.findViewById(R.id.service_list);
		Screens.idleUntil(() -> services.getAdapter().getCount() == 2);
		// The row at child 0 is passed as the view for position 0, as a real tap would pass it.
		services.performItemClick(services.getChildAt(0), 0, 0);
		Screens.idle();
		ExpandableListView workers = home.findViewById(R.id.worker_list);
		Screens.idleUntil(() -> workers.getExpandableListAdapter().getGroupCount() == 2);
		String shown = Screens.texts(workers);
		assertTrue(shown, shown.contains("刘师傅") && shown.contains("(退货)香蕉 1kg"));
	}

	@Test
	public void theDefaultServiceItemOpensTheDeliveries() {
		Screens.signIn("chen_qx");
		HomePageActivity home = Screens.home();
		home.findViewById(R.id.qx_firstbutton3).performClick();
		Screens.idle();
		ListView services = home.findViewById(R.id.service_list);
		// A user without services gets a single default row plus a toast. Tapping that row shows
		// ShangmenFragment_3, found by its class-name tag.
		Screens.idleUntil(() -> services.getAdapter().getCount() == 1);
		assertEquals("您还没有开通服务", ShadowToast.getTextOfLatestToast());
		services.performItemClick(services.getChildAt(0), 0, 0);
		Screens.idle();
		assertTrue(home.getSupportFragmentManager().findFragmentByTag(ShangmenFragment_3.class.getName()).isVisible());
	}

	@Test
	public void shoppingCardsListActivateAndNewPayPasswordBySms() {
		Screens.signIn("chen_qx");
		HomePageActivity home = Screens.home();
		// Tab 4 holds my_qx_card, which opens this user's 2 cards.
		home.selectTab(4);
		Screens.idle();
		home.findViewById(R.id.my_qx_card).performClick();
		Screens.idle();
		ListView cards = home.findViewById(R.id.shop_cart_goods_list);
		Screens.idleUntil(() -> cards.getAdapter().getCount() == 2);
		String shown = Screens.texts(cards);
		assertTrue(shown, shown.contains("卡号：6200100000000066") && shown.contains("余额：150.50") && shown.contains("状态：正常使用"));

		menu(home, R.id.ji_huo_ka);
		EditText key = home.findViewById(R.id.activate_card_pwd);
		// Both wrong keys get the same toast without idling. reset clears the first toast, so the
		// second assertion sees a toast that is new.
		key.setText("QXKEY500ABCDE");
		home.findViewById(R.id.activate_card).performClick();
		assertEquals("请输入区享卡16位密码", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		key.setText("QXKEY500ABCDEFG "); // 15 characters and a space are no 16-character key
		home.findViewById(R.id.activate_card).performClick();
		assertEquals("请输入区享卡16位密码", ShadowToast.getTextOfLatestToast());
		key.setText("QXKEY500ABCDEFGH");
		home.findViewById(R.id.activate_card).performClick();
		// A valid key adds a third card on the server. Going back reloads the list, which then has
		// 3 rows.
		Screens.idleUntil(() -> "成功激活区享卡".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(3, ask("/qxcard/list/?type=1").getAsJsonArray("data").size());
		home.findViewById(R.id.nav_left_button).performClick();
		Screens.idle();
		Screens.idleUntil(() -> ((ListView) home.findViewById(R.id.shop_cart_goods_list)).getAdapter().getCount() == 3);

		// zhao_mi_ma resets the pay password by SMS. The code the server recorded for the phone is
		// typed, then the new password twice, and OrderRoutes.payPassword reads it back from the
		// server.
		menu(home, R.id.zhao_mi_ma);
		((EditText) home.findViewById(R.id.phone_num_input)).setText("13800000066");
		home.findViewById(R.id.send_verify_code_btn).performClick();
		Screens.idleUntil(() -> server.codes.containsKey("13800000066"));
		((EditText) home.findViewById(R.id.veriy_code_input)).setText(server.codes.get("13800000066"));
		home.findViewById(R.id.login_by_phone_btn).performClick();
		Screens.idleUntil(() -> home.findViewById(R.id.find_pay_pwd_2).isShown());
		((EditText) home.findViewById(R.id.pw_et)).setText("808080");
		((EditText) home.findViewById(R.id.confirm_pw_et)).setText("808080");
		home.findViewById(R.id.confirm_bt).performClick();
		Screens.idleUntil(() -> "重置支付密码成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("808080", OrderRoutes.payPassword(server, String.valueOf(UserPrefs.getUserId())));
	}

	@Test
	public void selectingCardsReturnsThem() {
		Screens.signIn("zhangsan");
		// This user has one card. Tapping it checks select_all, and submitting finishes with
		// RESULT_OK and the chosen cards in the serializable extra cards.
		ShoppingCardListSelectActivity select = Robolectric.buildActivity(ShoppingCardListSelectActivity.class).setup().get();
		ListView cards = select.findViewById(R.id.shop_cart_goods_list);
		Screens.idleUntil(() -> cards.getAdapter().getCount() == 1);
		cards.performItemClick(cards.getChildAt(0), 0, 0);
		assertTrue(((CheckBox) select.findViewById(R.id.select_all)).isChecked());
		select.findViewById(R.id.select_card_submmit).performClick();
		assertTrue(select.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
		List<?> chosen = (List<?>) shadowOf(select).getResultIntent().getSerializableExtra("cards");
		assertEquals("6200100000000001", ((CardList.CardItem) chosen.get(0)).qxcard_no);
	}

	@Test
	public void commentOnGoodsWithStarsAndAPicture() throws IOException {
		Screens.signIn("chen_list");
		HomePageActivity home = Screens.home();
		Bundle args = new Bundle();
		args.putString("order_id", "202405010900000001");
		args.putString("serial_id", "202405010900000001");
		args.putString("product_id", "9201");
		Screens.show(home, CommentGoodsFragment.class, args);
		((ViewGroup) home.findViewById(R.id.comment_goods_comment_level)).getChildAt(3).performClick();
		((EditText) home.findViewById(R.id.said_content)).setText("很新鲜");
		home.findViewById(R.id.contact_pro_add_image_btn).performClick();
		Screens.idle();
		// Item 1 of the image-source dialog starts an ACTION_GET_CONTENT request for a result.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
		Intent gallery = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		// Writes a small JPEG to external storage, so the URIs below point at real image data.
		File photo = new File(Environment.getExternalStorageDirectory(), "photo.jpg");
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xff3a7bd5);
		try (OutputStream out = new FileOutputStream(photo)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// With a documents provider registered for that authority, the returned document URI that
		// carries the raw file path ends in the image error toast instead of adding an image.
		ResolveInfo downloads = new ResolveInfo();
		downloads.providerInfo = new ProviderInfo();
		downloads.providerInfo.authority = "com.android.providers.downloads.documents";
		shadowOf(home.getPackageManager()).addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), downloads);
		shadowOf(home).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(DocumentsContract.buildDocumentUri(
				"com.android.providers.downloads.documents", "raw:" + photo.getPath())));
		assertEquals("选择图片信息出错", ShadowToast.getTextOfLatestToast());
		home.findViewById(R.id.contact_pro_add_image_btn).performClick();
		Screens.idle();
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
		gallery = shadowOf(home).getNextStartedActivityForResult().intent;
		// A plain file URI is accepted, after which the image row has 2 children.
		shadowOf(home).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		Screens.idle();
		assertEquals(2, ((ViewGroup) home.findViewById(R.id.contact_pro_add_image)).getChildCount());
		// nav_right_button submits. The stored comment keeps the text, level 4 from the fourth
		// star, and a picture URL under the server's files path.
		home.findViewById(R.id.nav_right_button).performClick();
		Screens.idleUntil(() -> "评价成功".equals(ShadowToast.getTextOfLatestToast()));
		JsonObject comment = ask("/comment/servcie/list/?product_id=9201&index=1&size=20").getAsJsonArray("data").get(0).getAsJsonObject();
		assertEquals("很新鲜", comment.get("comment_dec").getAsString());
		assertEquals(4, comment.get("comment_level").getAsInt());
		assertTrue(comment.get("comment_pics").getAsString().startsWith("http://app.server.example/scframe/files/"));
	}

	@Test
	public void rateTheGoodsOfAnOrder() {
		Screens.signIn("chen_list");
		HomePageActivity home = Screens.home();
		OrderInfoList.OrderInfo order = new OrderInfoList.OrderInfo();
		order.order_id = "202405020900000002";
		order.order_serial = "202405020900000002";
		// The lines give 4.5 × 2 + 12 × 1 = 21.00 as the total. The name and price shown come from
		// the first line.
		order.products = new OrderInfoList.OrderInfo.ProductInfo[] { product("有机菠菜", 4.5, 2), product("土鸡蛋", 12, 1) };
		Bundle args = new Bundle();
		args.putSerializable("order_info", order);
		Screens.show(home, CommunityCommentGoodsFragment.class, args);
		assertEquals("有机菠菜", text(home, R.id.comment_goods_name));
		assertEquals("￥4.50", text(home, R.id.comment_goods_price));
		assertEquals("￥21.00", text(home, R.id.comment_goods_total_money));
		((ViewGroup) home.findViewById(R.id.comment_goods_comment_level)).getChildAt(4).performClick();
		home.findViewById(R.id.comment_goods_submit).performClick();
		Screens.idleUntil(() -> "评价成功".equals(ShadowToast.getTextOfLatestToast()));
		JsonObject comment = ask("/comment/servcie/list/?product_id=9203&index=1&size=20").getAsJsonArray("data").get(0).getAsJsonObject();
		assertEquals(5, comment.get("comment_level").getAsInt());
	}

	@Test
	public void theCommentsOnAGood() {
		Screens.signIn("lisi");
		HomePageActivity home = Screens.home();
		Bundle args = new Bundle();
		args.putString("product_id", "9201");
		Screens.show(home, CommunityGoodsCommentListFragment.class, args);
		ListView comments = home.findViewById(android.R.id.list);
		// Waits for at least 2 rows, since only two comment texts are checked.
		Screens.idleUntil(() -> comments.getAdapter().getCount() >= 2);
		String shown = Screens.texts(comments);
		assertTrue(shown, shown.contains("苹果很甜，下次还买") && shown.contains("个头小了点"));
	}

	@Test
	public void aWebPageWithTheToken() {
		Screens.signIn("zhangsan");
		HomePageActivity home = Screens.home();
		Bundle args = new Bundle();
		args.putString("url_info", "http://service.example/scframe/jsp/service/1.jsp");
		args.putString("url_title", "我的预约");
		Screens.show(home, CommunitySinglePageFragment.class, args);
		assertEquals("我的预约", text(home, R.id.nav_bar_title));
		WebView page = home.findViewById(R.id.community_single_page_content);
		// The page URL gets the signed-in access_token appended as a query parameter.
		assertEquals("http://service.example/scframe/jsp/service/1.jsp?access_token=" + UserPrefs.getAccessToken(),
				shadowOf(page).getLastLoadedUrl());

		// an ad gets the token only on the app's own host
		assertEquals("http://app.community.example/scframe/jsp/ad/1.htm?access_token=" + UserPrefs.getAccessToken(),
				adPage(home, "http://app.community.example/scframe/jsp/ad/1.htm"));
		assertEquals("http://www.shop.example/sale.htm", adPage(home, "http://www.shop.example/sale.htm"));

		// a service entry shows its own name and page
		ServiceInfoList.ServeInfo service = new ServiceInfoList.ServeInfo();
		service.service_name = "家政服务";
		service.service_url = "http://service.example/scframe/jsp/service/2.jsp";
		Bundle serviceArgs = new Bundle();
		serviceArgs.putSerializable("service_info", service);
		// A second fragment now shares the screen, so views are looked up in this fragment's own
		// view and not through the activity.
		View shown = Screens.show(home, CommunitySinglePageFragment.class, serviceArgs).getView();
		assertEquals("家政服务", ((TextView) shown.findViewById(R.id.nav_bar_title)).getText().toString());
		assertEquals("http://service.example/scframe/jsp/service/2.jsp?access_token=" + UserPrefs.getAccessToken(),
				shadowOf((WebView) shown.findViewById(R.id.community_single_page_content)).getLastLoadedUrl());
	}

	/**
	 * Builds an order line with only the name, unit price and amount that the rating screen reads.
	 */
	private static OrderInfoList.OrderInfo.ProductInfo product(String name, double price, int amount) {
		OrderInfoList.OrderInfo.ProductInfo product = new OrderInfoList.OrderInfo.ProductInfo();
		product.product_name = name;
		product.product_price = price;
		product.product_amount = amount;
		return product;
	}

	/** The URL the page screen loads for an ad with this URL. */
	private static String adPage(HomePageActivity home, String url) {
		AdvertisementInfoList.Advertisement ad = new AdvertisementInfoList.Advertisement();
		ad.ad_name = "新鲜水果节";
		ad.ad_url = url;
		Bundle args = new Bundle();
		args.putSerializable("ad_info", ad);
		// Views are read from this fragment's own view, because earlier page fragments with the
		// same ids may still be on the screen.
		CommunitySinglePageFragment shown = Screens.show(home, CommunitySinglePageFragment.class, args);
		return shadowOf((WebView) shown.getView().findViewById(R.id.community_single_page_content)).getLastLoadedUrl();
	}

	/** Opens the order form as the cart's checkout does, with every line of the cart. */
	private static void checkout(HomePageActivity home) {
		home.selectTab(2);
		Screens.idle();
		// goto_buy needs the cart's rows to be loaded first, or there is nothing to check out.
		Screens.idleUntil(() -> ((ExpandableListView) home.findViewById(R.id.shop_cart_goods_list)).getCount() > 0);
		home.findViewById(R.id.goto_buy).performClick();
		Screens.idle();
	}

	/** The edit screen the order form started for a result, started as the system does. */
	private static Activity edit(HomePageActivity home, Class<? extends Activity> screen) {
		// peek leaves the request queued, so returnResult can later take the same intent.
		Intent intent = shadowOf(home).peekNextStartedActivityForResult().intent;
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// Built from the request intent, so the editor receives the extras the form passed.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Hands the result of a finished edit screen back to the order form that started it. */
	private static void returnResult(HomePageActivity home, Activity finished) {
		Intent request = shadowOf(home).getNextStartedActivityForResult().intent;
		// Delivers the editor's result code and intent to the form for its original request, then
		// idles so the form can update.
		shadowOf(home).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
		Screens.idle();
	}

	/** Submits the order form paying by card, typing the pay password into the dialog it shows. */
	private static void payPassword(HomePageActivity home, String password) {
		home.findViewById(R.id.new_order_submit).performClick();
		Screens.idle();
		// The card pay dialog must be showing. Only its text is set here, and none of its buttons
		// is clicked.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		((EditText) dialog.findViewById(R.id.edit_pwd_input)).setText(password);
	}

	/** The signed-in user's first card, as the server lists it. */
	private static JsonObject card() {
		// Index 0 requires the server to list at least one card for the user.
		return ask("/qxcard/list/?type=1").getAsJsonArray("data").get(0).getAsJsonObject();
	}

	/** Opens the card list's menu and picks an item of it. */
	private static void menu(HomePageActivity home, int item) {
		home.findViewById(R.id.nav_right_button).performClick();
		// The menu is a popup window, so the item is looked up in the latest popup's content view.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
		Screens.idle();
	}

	/** The row of the list at position, scrolled into view. */
	private static View row(ListView list, int position) {
		// setSelection scrolls the row into view. The child index is position plus header rows
		// minus the first visible position: with one header, position 5 and first visible 3, this
		// gives child 3.
		list.setSelection(position + list.getHeaderViewsCount());
		Screens.idle();
		return list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
	}

	/** The text of a view of the screen, "" while the screen has no such view. */
	private static String text(Activity activity, int id) {
		TextView view = activity.findViewById(id);
		// Returning "" instead of throwing lets idleUntil poll a view that is not on screen yet.
		return view == null ? "" : view.getText().toString();
	}

	/** The status the server holds for an order of the signed-in user. */
	private static String status(String serial) {
		return ask("/order/view3/?order_serial=" + serial).getAsJsonObject("data").get("order_status").getAsString();
	}

	/** What the server answers the signed-in user on a path (with its query), read as the app reads it. */
	private static JsonObject ask(String path) {
		try {
			// Appends the token with & when the path already has a query, otherwise with ?. For
			// example, /cart/view3/ becomes /cart/view3/?access_token=…
			URL url = new URL("http://app.example/scframe" + path + (path.contains("?") ? "&" : "?") + "access_token="
					+ UserPrefs.getAccessToken());
			try (InputStream in = url.openStream()) {
				// Reads the whole body as UTF-8 and parses it as a single JSON object.
				return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
			}
		} catch (IOException e) {
			// Wrapping the exception means the helpers and tests that call ask need no throws
			// clause.
			throw new UncheckedIOException(e);
		}
	}
}
