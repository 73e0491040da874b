/*
 * Robolectric tests that drive the shop screens of HomePageActivity against the StandInServer from
 * Screens.server(), whose cart lines ShopRoutes both seeds and reads back. Each test adds a
 * customer or visitor to that server and signs in through Screens, then opens the home page. It
 * then clicks, taps and scrolls views, waiting with Screens.idleUntil for replies that arrive
 * later before asserting on shown texts, toasts, started intents and the server's cart lines. The
 * private helpers at the end find rows by their text, switch tabs, read the fragment in
 * realtabcontent and play the scanner round trip. The @After method clears the static session flag
 * between tests.
 */
package com.valratix.microcommunity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.google.zxing.decoding.MipcaActivityCapture;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valratix.microcommunity.network.JsonHttpTask;
import com.valratix.microcommunity.ui.HomePageActivity;
import com.valratix.microcommunity.ui.ViewLawActivity;
import com.valratix.microcommunity.ui.v3.CommunityOrderGoodsFragment_3;
import com.valratix.microcommunity.ui.v3.LoginActivity_3;
import com.valratix.microcommunity.ui.v3.firstpage.GoodsDetailFragment_3;
import com.valratix.microcommunity.ui.v3.firstpage.SearchGoodsListFragment;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ShopRoutes;
import stubserver.StandInServer;

/** The shop: the home page, scan to order, goods by category, the cart from rows and the bag, detail, search, the cart tab. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

	/**
	 * JUnit builds a new instance for each test, so each test gets the server that
	 * Screens.server() hands back at that moment.
	 */
	private final StandInServer server = Screens.server();
	/**
	 * Seeds cart lines before a screen opens and reads them back afterwards, so the tests check
	 * the server's state and not only what the screen shows.
	 */
	private final ShopRoutes shop = ShopRoutes.of(server);

	@After
	public void forgetExpiredSession() {
		// sessionExpired is static, so a test that ends with an expired session would otherwise
		// carry it into the next test run in the same JVM.
		JsonHttpTask.sessionExpired.set(false);
	}

	@Test
	public void homePageShowsTheCommunityAdsFeaturedGoodsAndShortcuts() {
		customer();
		HomePageActivity home = Screens.home();
		ViewPager ads = (ViewPager) home.findViewById(R.id.viewpager);
		ViewGroup gallery = (ViewGroup) home.findViewById(R.id.gallery);
		// The ads and the featured gallery come from separate replies, so the test waits for both
		// before asserting.
		Screens.idleUntil(() -> ads.getAdapter() != null && gallery.getChildCount() > 0);
		assertTrue(Screens.texts(home).contains("锦江花园"));
		assertEquals(3, ads.getAdapter().getCount());
		// The slider holds one indicator for each of the three ads.
		assertEquals(3, ((ViewGroup) home.findViewById(R.id.viewpager_slider)).getChildCount());
		ads.getChildAt(ads.getCurrentItem()).performClick();
		Intent ad = shadowOf(home).getNextStartedActivity();
		assertEquals(ViewLawActivity.class.getName(), ad.getComponent().getClassName());
		assertEquals("http://app.community.example/scframe/jsp/ad/1.htm", ad.getStringExtra("url_info"));
		// Advancing the main looper three seconds lets the banner's own timer fire once, moving it
		// from page 0 to page 1 with no user input.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("the banner moves on by itself", 1, ads.getCurrentItem());

		home.findViewById(R.id.qx_firstbutton2).performClick();
		// The expected URL is built from the token saved at sign-in, so it matches whatever token
		// the server issued.
		assertEquals("http://app.community.example/scframe/jsp/card/cardindex.jsp?access_token=" + UserPrefs.getAccessToken(),
				shadowOf(home).getNextStartedActivity().getStringExtra("url_info"));

		View card = find(gallery, "红富士苹果");
		// The card gets a down and an up event at its centre, as a finger would, rather than a
		// performClick call.
		tap(gallery, card.getLeft() + card.getWidth() / 2, card.getTop() + card.getHeight() / 2);
		Screens.idleUntil(() -> screen(home) instanceof GoodsDetailFragment_3);
		// The detail fragment shows first and the stock text only after its reply, so the wait is
		// on the text itself.
		Screens.idleUntil(() -> Screens.texts(screen(home).getView()).contains("库存：50"));
		assertTrue(Screens.texts(screen(home).getView()).contains("红富士苹果"));
	}

	@Test
	public void scanToOrderPutsTheGoodsOfTheCodeInTheCartAndOpensTheOrderForm() {
		String me = customer().get("user_id");
		HomePageActivity home = Screens.home();
		// A code with no goods yields only a toast, and the screen stays where it is.
		scan(home, "123");
		Screens.idleUntil(() -> "未找到该条码对应的商品".equals(ShadowToast.getTextOfLatestToast()));

		scan(home, "6901234500086");
		Screens.idleUntil(() -> screen(home) instanceof CommunityOrderGoodsFragment_3);
		Screens.idleUntil(() -> Screens.texts(screen(home).getView()).contains("牙膏 120g"));
		assertTrue(Screens.texts(screen(home).getView()).contains("鲜牛奶 250ml"));
		// This code adds two goods at once: 1008 with amount 2 and 1012 with amount 1, both
		// written to the server before the order form shows them.
		assertEquals(2.0, amount(me, "1008"), 0);
		assertEquals(1.0, amount(me, "1012"), 0);
	}

	@Test
	public void goodsByCategoryArePagedAndShowTheAmountsInTheCart() {
		String me = customer().get("user_id");
		shop.putInCart(me, "1002", 3);
		shop.putInCart(me, "1004", 1); // to be weighed: it counts nothing yet
		HomePageActivity home = Screens.home();
		tab(home, 1);
		ListView goods = goodsList(home);
		View banana = row(goods, "海南香蕉");
		assertEquals("3", text(banana, R.id.goods_item_num));
		// Only the three of 1002 count, so each costs ￥3.50 (3 × 3.50 = 10.50); the weighed 1004
		// adds nothing until it is weighed.
		Screens.idleUntil(() -> "￥10.50".equals(text(home.findViewById(R.id.goods_bag), R.id.goods_bag_money)));
		String categories = Screens.texts(home.findViewById(R.id.goods_type_lv));
		assertTrue(categories, categories.contains("新鲜水果") && categories.contains("粮油副食") && categories.contains("日用百货"));
		assertNotNull(row(goods, "丹东草莓"));
		// The latest dialog is the loading spinner, which has to be dismissed once the goods
		// arrive.
		assertFalse("the spinner is gone", ShadowAlertDialog.getLatestDialog().isShowing());

		Screens.pullUp((PullToRefreshListView) home.findViewById(R.id.goods_lv));
		// Pulling up asks for the next page; this toast means the server has no more, and the list
		// stops at five rows.
		Screens.idleUntil(() -> "已加载到最后一页！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(5, Screens.rows(goods));

		ListView categoryList = (ListView) home.findViewById(R.id.goods_type_lv);
		View grain = row(categoryList, "粮油副食");
		View daily = row(categoryList, "日用百货");
		categoryList.performItemClick(grain, 1, 1);
		categoryList.performItemClick(daily, 2, 2); // at once, before the goods of the first arrive
		Screens.idleUntil(() -> find(goods, "抽纸 10包") != null);
		// The extra idle lets any late reply for 粮油副食 land before the rows are counted, so a stale
		// reply that mixed in or replaced the goods would fail the count.
		Screens.idle();
		assertEquals("the goods of 日用百货 alone", 3, Screens.rows(goods));
		assertNull(find(goods, "海南香蕉"));
	}

	@Test
	public void theCartChangesFromAGoodsRowAndTheBag() {
		String me = customer().get("user_id");
		HomePageActivity home = Screens.home();
		tab(home, 1);
		ListView goods = goodsList(home);

		row(goods, "赣南脐橙").findViewById(R.id.goods_item_add).performClick();
		Screens.idleUntil(() -> amount(me, "1003") == 1);
		Screens.idleUntil(() -> "1".equals(text(row(goods, "赣南脐橙"), R.id.goods_item_num)));
		row(goods, "赣南脐橙").findViewById(R.id.goods_item_add).performClick();
		Screens.idleUntil(() -> "2".equals(text(row(goods, "赣南脐橙"), R.id.goods_item_num)));
		row(goods, "赣南脐橙").findViewById(R.id.goods_item_add).performClick();
		// The third add is refused at once, before any idling, because only 2 are left; the server
		// amount stays 2.
		assertEquals("修改购物袋失败！此商品仅剩2斤", ShadowToast.getTextOfLatestToast());
		Screens.idle();
		assertEquals(2.0, amount(me, "1003"), 0);
		// The bag counts lines, not amounts: one line of two oranges shows 1 and ￥10.00, so each
		// costs ￥5.00.
		assertEquals("1", text(home.findViewById(R.id.goods_bag), R.id.bag_num_tv));
		assertEquals("￥10.00", text(home.findViewById(R.id.goods_bag), R.id.goods_bag_money));

		// Opens the bag's list; clicking its first line asks for confirmation before deleting.
		home.findViewById(R.id.bag_num_rl).performClick();
		((ViewGroup) home.findViewById(R.id.bag_goods_ll)).getChildAt(0).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定从购物袋中删除 赣南脐橙 吗？", shadowOf(confirm).getMessage().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.idleUntil(() -> shop.cartLine(me, "1003") == null);
		// With its last line deleted, the bag hides itself.
		Screens.idleUntil(() -> home.findViewById(R.id.goods_bag).getVisibility() == View.GONE);

		row(goods, "红富士苹果").findViewById(R.id.goods_item_add).performClick();
		Screens.idleUntil(() -> "1".equals(text(row(goods, "红富士苹果"), R.id.goods_item_num)));
		row(goods, "红富士苹果").findViewById(R.id.goods_item_add).performClick();
		Screens.idleUntil(() -> "2".equals(text(row(goods, "红富士苹果"), R.id.goods_item_num)));
		// Two adds then one minus leave 1, which at ￥6.80 is the bag total checked below.
		row(goods, "红富士苹果").findViewById(R.id.goods_item_minus).performClick();
		Screens.idleUntil(() -> "1".equals(text(row(goods, "红富士苹果"), R.id.goods_item_num)));
		assertEquals(1.0, amount(me, "1001"), 0);
		Screens.idleUntil(() -> "￥6.80".equals(text(home.findViewById(R.id.goods_bag), R.id.goods_bag_money)));

		home.findViewById(R.id.goods_bag_submmit).performClick();
		Screens.idleUntil(() -> screen(home) instanceof CommunityOrderGoodsFragment_3);
		Screens.idleUntil(() -> Screens.texts(screen(home).getView()).contains("红富士苹果"));
	}

	@Test
	public void goodsDetailShowsTheGoodTheAmountInTheCartAndTheDescriptionPage() {
		String me = customer().get("user_id");
		HomePageActivity home = Screens.home();
		tab(home, 1);
		ListView goods = goodsList(home);
		// Waits for the first category's goods so the category list is loaded before it is
		// clicked.
		row(goods, "红富士苹果");
		clickRow((ListView) home.findViewById(R.id.goods_type_lv), "粮油副食");
		row(goods, "东北大米 5kg").findViewById(R.id.goods_item_to_detail).performClick();
		Screens.idleUntil(() -> screen(home) instanceof GoodsDetailFragment_3);
		View detail = screen(home).getView();
		Screens.idle();
		String shown = Screens.texts(detail);
		assertTrue(shown, shown.contains("东北大米 5kg") && shown.contains("￥59.00") && shown.contains("库存：20")
				&& shown.contains("每满50元减5元"));
		// Nothing of 1006 is in the cart yet, so the counter starts at 0.
		assertEquals("0", text(detail, R.id.goods_detail_num));
		WebView description = (WebView) detail.findViewById(R.id.goods_web_detail);
		assertNotNull("the description page is there", description);
		// The description page is loaded from a URL built from the product id 1006.
		assertEquals("http://app.shop.example/scframe/jsp/product/1006.htm", shadowOf(description).getLastLoadedUrl());

		detail.findViewById(R.id.goods_detail_add).performClick();
		Screens.idleUntil(() -> "1".equals(text(detail, R.id.goods_detail_num)));
		assertEquals(1.0, amount(me, "1006"), 0);
		// One bag of rice at ￥59.00 reaches 50, so the promotion shown on the screen takes ￥5 off:
		// 59.00 − 5.00 = ￥54.00.
		Screens.idleUntil(() -> "￥54.00".equals(text(detail, R.id.goods_bag_money)));

		detail.findViewById(R.id.goods_detail_minus).performClick();
		// Minus at amount 1 removes the cart line entirely rather than leaving it at 0.
		Screens.idleUntil(() -> shop.cartLine(me, "1006") == null);
		Screens.idleUntil(() -> "0".equals(text(detail, R.id.goods_detail_num)));
		assertEquals(View.GONE, detail.findViewById(R.id.goods_bag).getVisibility());
	}

	@Test
	public void searchByHotWordOrTypedNameShowsTheAmountsInTheCart() {
		String me = customer().get("user_id");
		shop.putInCart(me, "1008", 2);
		HomePageActivity home = Screens.home();
		home.findViewById(R.id.goods_search_iv).performClick();
		Screens.idleUntil(() -> screen(home) instanceof SearchGoodsListFragment);
		View search = screen(home).getView();
		search.findViewById(R.id.search_btn).performClick();
		// An empty search field gives only this toast, with no search.
		assertEquals("请输入搜索条件", ShadowToast.getTextOfLatestToast());

		ViewGroup words = (ViewGroup) search.findViewById(R.id.search_goods_keys);
		Screens.idleUntil(() -> find(words, "牛奶") != null);
		assertTrue(Screens.texts(words).contains("大米"));
		clickRow((AdapterView<?>) words, "牛奶");
		ListView results = (ListView) search.findViewById(R.id.community_goods_list);
		// The result row shows the amount of 2 seeded in the cart before the screen opened.
		assertEquals("2", text(row(results, "鲜牛奶 250ml"), R.id.goods_item_num));

		((EditText) search.findViewById(R.id.search_key)).setText("苹果");
		search.findViewById(R.id.search_btn).performClick();
		row(results, "红富士苹果").findViewById(R.id.goods_item_add).performClick();
		Screens.idleUntil(() -> "1".equals(text(row(results, "红富士苹果"), R.id.goods_item_num)));
		assertEquals(1.0, amount(me, "1001"), 0);
		// A typed search replaces the results of the hot word instead of adding to them.
		assertNull(find(results, "鲜牛奶 250ml"));
		// Two cart lines, 1008 and 1001, so the bag counts 2.
		Screens.idleUntil(() -> "2".equals(text(search, R.id.bag_num_tv)));
	}

	@Test
	public void theCartTabSelectsChangesDeletesAsksForWeighingAndChecksOut() {
		String me = customer().get("user_id");
		shop.putInCart(me, "1001", 2);
		shop.putInCart(me, "1003", 3); // more than the 2 left in stock
		shop.putInCart(me, "1004", 1);
		HomePageActivity home = Screens.home();
		tab(home, 2);
		ListView cart = (ListView) home.findViewById(R.id.shop_cart_goods_list);
		// The cart list groups ordinary goods and weighed goods under these two headers.
		assertNotNull(row(cart, "普通商品"));
		assertNotNull(row(cart, "称重商品"));
		assertTrue(Screens.texts(row(cart, "麒麟西瓜")).contains("去称重"));
		CheckBox all = (CheckBox) home.findViewById(R.id.select_all);
		assertTrue(all.isChecked());
		// All lines start selected: 2 × 6.80 + 3 × 5.00 = 28.60; the unweighed watermelon adds
		// nothing.
		assertEquals("￥28.60", text(home, R.id.total_money));

		row(cart, "赣南脐橙").findViewById(R.id.cart_add_btn).performClick();
		// The cart tab refuses the add with the same stock check as the goods rows.
		assertEquals("修改购物袋失败！此商品仅剩2斤", ShadowToast.getTextOfLatestToast());
		row(cart, "红富士苹果").findViewById(R.id.cart_add_btn).performClick();
		Screens.idleUntil(() -> "3".equals(text(row(cart, "红富士苹果"), R.id.cart_product_num)));
		assertEquals(3.0, amount(me, "1001"), 0);
		// One more apple: 3 × 6.80 + 15.00 = 35.40.
		assertEquals("￥35.40", text(home, R.id.total_money));

		((CheckBox) row(cart, "赣南脐橙").findViewById(R.id.cart_item_select)).setChecked(false);
		// Unchecking the oranges drops their 15.00, leaving 20.40, and clears select-all.
		assertEquals("￥20.40", text(home, R.id.total_money));
		assertFalse(all.isChecked());

		row(cart, "赣南脐橙").findViewById(R.id.cart_item_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.idleUntil(() -> shop.cartLine(me, "1003") == null);
		Screens.idleUntil(() -> find(cart, "赣南脐橙") == null);

		// Tapping the price area of a weighed line asks for weighing; the server sets that line's
		// status to "2" and the row then reads 称重中.
		row(cart, "麒麟西瓜").findViewById(R.id.cart_item_money).performClick();
		Screens.idleUntil(() -> "2".equals(shop.cartLine(me, "1004").get("status")));
		Screens.idleUntil(() -> Screens.texts(row(cart, "麒麟西瓜")).contains("称重中"));

		home.findViewById(R.id.goto_buy).performClick();
		Screens.idleUntil(() -> screen(home) instanceof CommunityOrderGoodsFragment_3);
		Screens.idleUntil(() -> Screens.texts(screen(home).getView()).contains("红富士苹果"));
		// The order form takes only goods that can be bought now, so the watermelon still waiting
		// for weighing stays out.
		assertFalse(Screens.texts(screen(home).getView()).contains("麒麟西瓜"));
	}

	@Test
	public void leavingSearchOrDetailBeforeTheCartArrivesKeepsTheHomePage() {
		String me = customer().get("user_id");
		shop.putInCart(me, "1001", 1);
		HomePageActivity home = Screens.home();
		ViewGroup gallery = (ViewGroup) home.findViewById(R.id.gallery);
		Screens.idleUntil(() -> find(gallery, "红富士苹果") != null);
		home.findViewById(R.id.goods_search_iv).performClick();
		// Running the pending transaction without idling shows the search screen while its cart
		// request is still pending.
		home.getSupportFragmentManager().executePendingTransactions();
		assertTrue(screen(home) instanceof SearchGoodsListFragment);
		home.getSupportFragmentManager().popBackStackImmediate();
		// Idling after the pop delivers the pending replies to a screen that is gone; the home
		// page must survive them.
		Screens.idle();
		View card = find(gallery, "红富士苹果");
		tap(gallery, card.getLeft() + card.getWidth() / 2, card.getTop() + card.getHeight() / 2);
		home.getSupportFragmentManager().executePendingTransactions();
		assertTrue(screen(home) instanceof GoodsDetailFragment_3);
		home.getSupportFragmentManager().popBackStackImmediate();
		Screens.idle();
		assertTrue(Screens.texts(home).contains("锦江花园"));
	}

	@Test
	public void checkingOutAnEmptyCartAsksForGoods() {
		String me = customer().get("user_id");
		HomePageActivity home = Screens.home();
		tab(home, 1);
		row(goodsList(home), "红富士苹果");
		// With an empty cart the bag stays hidden on the goods tab.
		assertEquals("no bag to check out", View.GONE, home.findViewById(R.id.goods_bag).getVisibility());
		tab(home, 2);
		Screens.idle();
		home.findViewById(R.id.goto_buy).performClick();
		assertEquals("请选择要购买的商品", ShadowToast.getTextOfLatestToast());
		assertFalse(screen(home) instanceof CommunityOrderGoodsFragment_3);
		// Checkout with nothing selected only shows a toast; no order form opens and no cart line
		// appears.
		assertNull(shop.cartLine(me, "1001"));
	}

	@Test
	public void aVisitorIsSentToLoginForTheShortcutsScanningAndTheCart() {
		String me = visitor();
		HomePageActivity home = Screens.home();
		home.findViewById(R.id.qx_firstbutton1).performClick();
		// A visitor tapping a shortcut gets a toast and is sent to login.
		assertEquals("请登录后使用", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity_3.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.goods_scan).performClick();
		assertEquals(LoginActivity_3.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		tab(home, 1);
		row(goodsList(home), "红富士苹果").findViewById(R.id.goods_item_add).performClick();
		// The goods row uses its own toast text, which differs by one character from the
		// shortcut's.
		assertEquals("请登陆后使用", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity_3.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		Screens.idle();
		// The add started no cart write, even after idling.
		assertNull(shop.cartLine(me, "1001"));
	}

	// ---- helpers

	/** A new customer of community 101, signed in. */
	private Map<String, String> customer() {
		// A LinkedHashMap keeps the fields in the order they are put.
		Map<String, String> user = new LinkedHashMap<>();
		// nanoTime makes each username new, so users added by earlier tests in the same server
		// never clash.
		user.put("username", "shop" + System.nanoTime());
		user.put("password", "123456");
		user.put("nick", "顾客");
		user.put("community_id", "101");
		// The map passed to addUser is the one returned; callers read user_id from it, a key this
		// method never puts.
		server.addUser(user);
		Screens.signIn(user.get("username"));
		return user;
	}

	/** A visitor of community 101, as choosing a community without logging in makes one; its user_id. */
	private String visitor() {
		Map<String, String> user = new LinkedHashMap<>();
		user.put("type", "visitor");
		user.put("community_id", "101");
		server.addUser(user);
		Screens.signIn(user);
		// Marks the preferences as a visitor's after sign-in, which the login prompts in the
		// visitor test rely on.
		UserPrefs.setVisitor(true);
		return user.get("user_id");
	}

	private double amount(String userId, String productId) {
		Map<String, Object> line = shop.cartLine(userId, productId);
		// No line counts as 0. The amount is parsed from its string form whatever type the server
		// stored, so a line seeded with 3 reads 3.0.
		return line == null ? 0 : Double.parseDouble(line.get("product_amount").toString());
	}

	/** Types the code into the scanner that goods_scan opens and brings its result back to the home page. */
	private static void scan(HomePageActivity home, String code) {
		// The scan button starts the scanner for a result, which the shadow records instead of
		// launching it.
		home.findViewById(R.id.goods_scan).performClick();
		ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(MipcaActivityCapture.class.getName(), request.intent.getComponent().getClassName());
		// Builds the scanner with the very intent the home page sent, so it sees the same extras.
		MipcaActivityCapture scanner = Robolectric.buildActivity(MipcaActivityCapture.class, request.intent).setup().get();
		View content = scanner.findViewById(android.R.id.content);
		// Relies on the scanner's layout order: the code field is child 0 of the content's first
		// child, and the confirm button is child 1.
		EditText field = (EditText) ((ViewGroup) ((ViewGroup) content).getChildAt(0)).getChildAt(0);
		field.setText(code);
		((ViewGroup) ((ViewGroup) content).getChildAt(0)).getChildAt(1).performClick();
		// Hands the scanner's result code and intent back to the home page, as finishing it would.
		shadowOf(home).receiveResult(request.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
	}

	private static void tab(HomePageActivity home, int index) {
		((TabWidget) home.findViewById(android.R.id.tabs)).getChildAt(index).performClick();
		// Runs the tab's fragment change now, then idles so the new tab's loads run.
		home.getSupportFragmentManager().executePendingTransactions();
		Screens.idle();
	}

	private static Fragment screen(HomePageActivity home) {
		// Whatever sits in realtabcontent: a tab's fragment or a screen pushed over it.
		return home.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
	}

	private static ListView goodsList(HomePageActivity home) {
		// The ListView inside the pull-to-refresh wrapper, which holds the rows.
		return ((PullToRefreshListView) home.findViewById(R.id.goods_lv)).getRefreshableView();
	}

	/** The row of the list that holds the text, once it is there, scrolled to as a user would. */
	private static View row(ViewGroup list, String text) {
		// Waits, scrolling as needed, until the row exists; it then looks again, so the view
		// returned is the one attached after scrolling.
		Screens.idleUntil(() -> scrollTo(list, text) != null);
		return find(list, text);
	}

	private static View scrollTo(ViewGroup list, String text) {
		View found = find(list, text);
		// A ListView only has children for rows laid out on screen, so each position is selected
		// in turn until the text shows. Other containers are searched once.
		for (int i = 0; found == null && list instanceof ListView && i < ((ListView) list).getCount(); i++) {
			((ListView) list).setSelection(i);
			// Idling lets the ListView lay out the rows for the new selection before the next
			// search.
			shadowOf(Looper.getMainLooper()).idle();
			found = find(list, text);
		}
		return found;
	}

	private static View find(ViewGroup list, String text) {
		// Returns the first direct child whose texts contain the text. It matches a substring, so
		// "苹果" also finds "红富士苹果"; when nothing matches it returns null.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (Screens.texts(list.getChildAt(i)).contains(text)) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	/** Clicks the row of an AdapterView that holds the text, as a tap on it does. */
	private static void clickRow(AdapterView<?> list, String text) {
		View row = row(list, text);
		// The position and the adapter's id are taken from the row itself, so item listeners get
		// the same arguments as from a real tap.
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Reads from the whole activity, for views outside any row or fragment, such as the cart
	 * total.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void tap(View view, float x, float y) {
		// Down at time 0 and up 10 ms later at the same point, with no meta keys, reads as a
		// single tap.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
	}
}
