/*
 * Centralizes screen navigation: each start method builds an explicit Intent for one activity, or
 * for the version check service, puts its arguments in as extras under fixed keys, and starts it
 * from the given context. webUrlIntentManage reads a URL that comes from web content. It takes a
 * JSON "param" and an optional "shareparam" from the query string, then acts on the JSON's type
 * and title: it opens a page, finishes the current activity, posts a phone event, clears the
 * activity stack, or shows a data-error toast. Several of those branches cast the context to
 * Activity, so that method needs an Activity context.
 */
package com.android.mjoil.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.mjoil.R;
import com.android.mjoil.base.ActivityStack;
import com.android.mjoil.expand.webview.WebViewLoadActivity;
import com.android.mjoil.function.phone.event.PhoneCallEvent;
import com.android.mjoil.function.home.activity.MainActivity;
import com.android.mjoil.function.login.activity.LoginActivity;
import com.android.mjoil.function.login.activity.LoginForgetPwActivity;
import com.android.mjoil.function.login.activity.LoginForgetSetPwActivity;
import com.android.mjoil.function.login.activity.RegisterActivity;
import com.android.mjoil.function.login.UserPrefs;
import com.android.mjoil.function.login.gestureLock.GestureLockActivity;
import com.android.mjoil.function.map.activity.NearbyGasStationActivity;
import com.android.mjoil.function.msgCenter.activity.MessageCenterActivity;
import com.android.mjoil.function.my.activity.AddBankCardsActivity;
import com.android.mjoil.function.my.activity.BankCardsActivity;
import com.android.mjoil.function.my.activity.FeedbackActivity;
import com.android.mjoil.function.my.activity.FuelCardChangeLossActivity;
import com.android.mjoil.function.my.activity.MyTotalCapitalActivity;
import com.android.mjoil.function.my.activity.MyTotalCapitalActivity1;
import com.android.mjoil.function.my.activity.RefuelOrderActivity;
import com.android.mjoil.function.my.activity.RefuelOrderRecordActivity;
import com.android.mjoil.function.my.activity.SecurityCenterActivity;
import com.android.mjoil.function.my.activity.SetingActivity;
import com.android.mjoil.function.my.activity.UpdateLoginPswActivity;
import com.android.mjoil.function.my.activity.WithdrawActivity;
import com.android.mjoil.function.my.activity.WithdrawRecordActivity;
import com.android.mjoil.function.my.activity.WithdrawResultActivity;
import com.android.mjoil.function.my.activity.WithdrawSubmitActivity;
import com.android.mjoil.function.pay.activity.PayWebActivity;
import com.android.mjoil.function.refuel.fuelCardRecharge.activity.FuelCardAddActivity;
import com.android.mjoil.function.refuel.fuelCardRecharge.activity.FuelCardRechargeActivity;
import com.android.mjoil.function.refuel.fuelCardRecharge.activity.FuelCardsManageActivity;
import com.android.mjoil.function.refuel.fuelCardRecharge.activity.FuelCardsRechargeOrderActivity;
import com.android.mjoil.function.refuel.fuelCardRecharge.activity.FuelHelpActivity;
import com.android.mjoil.function.shop.activity.AdressManageWebActivity;
import com.android.mjoil.function.shop.activity.ShopHelpWebActivity;
import com.android.mjoil.function.shop.activity.ShopProductDetailWebActivity;
import com.android.mjoil.function.version.service.VersionCheckService;
import com.blankj.utilcode.utils.KeyboardUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import static com.android.mjoil.constant.WebActions.closeKeyboardAction;
import static com.android.mjoil.constant.WebActions.closedAction;
import static com.android.mjoil.constant.WebActions.gohomeAction;
import static com.android.mjoil.constant.WebActions.loadingAction;
import static com.android.mjoil.constant.WebActions.loginAction;
import static com.android.mjoil.constant.WebActions.oilOrdersAction;
import static com.android.mjoil.constant.WebActions.openWindowAction;
import static com.android.mjoil.constant.WebActions.telephoneAction;

/**
 * 页面跳转类
 */

public class Navigator {

	/**
	 * No flags are added, and Android rejects starting an activity from a non-Activity context
	 * without FLAG_ACTIVITY_NEW_TASK, so this needs an Activity context.
	 */
	public static void startMainActivity(Context context) {
		Intent intent = new Intent(context, MainActivity.class);
		context.startActivity(intent);
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets this start even from a non-Activity context; the number goes
	 * under the key "phone".
	 */
	public static void startRegister(Context context, String phone) {
		Intent intent = new Intent(context, RegisterActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("phone", phone);
		context.startActivity(intent);
	}

	public static void startLogin(Context context) {
		Intent intent = new Intent(context, LoginActivity.class);
		context.startActivity(intent);
	}

	public static void startLoginForgetPw(Context context) {
		Intent intent = new Intent(context, LoginForgetPwActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Hands the phone and code from the forgot-password step to the set-password screen under the
	 * keys "phone" and "code".
	 */
	public static void startLoginForgetSetPw(Context context, String phone,
			String code) {
		Intent intent = new Intent(context, LoginForgetSetPwActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("phone", phone);
		intent.putExtra("code", code);
		context.startActivity(intent);
	}

	public static void startFuelCardChangeLossActivity(Context context,
			String cardId) {
		Intent intent = new Intent(context, FuelCardChangeLossActivity.class);
		intent.putExtra("cardId", cardId);
		context.startActivity(intent);
	}

	public static void startPayWebActivity(Context context, String title,
			String url) {
		Intent intent = new Intent(context, PayWebActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		context.startActivity(intent);
	}

	public static void startShopHelpWebActivity(Context context, String url) {
		Intent intent = new Intent(context, ShopHelpWebActivity.class);
		intent.putExtra("url", url);
		context.startActivity(intent);
	}

	/**
	 * Forwards enterState unchanged as an int extra, so the receiver must read it with an int
	 * getter.
	 */
	public static void startGestureLoginActivity(Context context, int enterState) {
		Intent intent = new Intent(context, GestureLockActivity.class);
		intent.putExtra("enterState", enterState);
		context.startActivity(intent);
	}

	/**
	 * A boxed Double matches the Serializable overload of putExtra before the double one, so the
	 * receiver must read it as a serializable extra; a null amount is passed through as is.
	 */
	public static void startMyTotalCapitalActivity(Context context,
			Double totalAmount) {
		Intent intent = new Intent(context, MyTotalCapitalActivity.class);
		intent.putExtra("totalAmount", totalAmount);
		context.startActivity(intent);
	}

	public static void startMyTotalCapital1Activity(Context context,
			Double totalAmount, Double ubao, Double lockUbao) {
		// The same Serializable rule as above applies to all three boxed Double extras here.
		Intent intent = new Intent(context, MyTotalCapitalActivity1.class);
		intent.putExtra("totalAmount", totalAmount);
		intent.putExtra("ubao", ubao);
		intent.putExtra("lockUbao", lockUbao);
		context.startActivity(intent);
	}

	public static void startFuelCardRechargeActivity(Context context) {
		Intent intent = new Intent(context, FuelCardRechargeActivity.class);
		context.startActivity(intent);
	}

	public static void startFuelAddCards(Context context, boolean setDefault) {
		Intent intent = new Intent(context, FuelCardAddActivity.class);
		intent.putExtra("setDefault", setDefault);
		context.startActivity(intent);
	}

	public static void startFuelCardsManage(Context context) {
		Intent intent = new Intent(context, FuelCardsManageActivity.class);
		context.startActivity(intent);
	}

	public static void startBankCardsActivity(Context context, String cardId,
			String cardNum, String bankName, String bankIcon) {
		Intent intent = new Intent(context, BankCardsActivity.class);
		intent.putExtra("cardId", cardId);
		intent.putExtra("cardNum", cardNum);
		intent.putExtra("bankName", bankName);
		intent.putExtra("bankIcon", bankIcon);
		context.startActivity(intent);
	}

	public static void startAddBankCardsActivity(Context context) {
		Intent intent = new Intent(context, AddBankCardsActivity.class);
		context.startActivity(intent);
	}

	/**
	 * ACTION_CALL dials without showing the dialer, and it needs CALL_PHONE; without that
	 * permission the method does nothing and gives no prompt or message.
	 */
	public static void startPhone(Context context, String phone) {
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
		if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
			context.startActivity(intent);
		}
	}

	/**
	 * Float and int parameters are stored as float and int extras, so the receiver must use
	 * matching getters; userName is stored under "cardsUserName", not "userName".
	 */
	public static void startFuelCardsRechargeOrderActivity(Context context,
			float actualAmount, float saveAmount, int monthCount,
			int rechargeAmount, String cardsNum, String cardsType,
			String userName, String cardsId, String cardsPhone, String discountId) {
		Intent intent = new Intent(context, FuelCardsRechargeOrderActivity.class);
		intent.putExtra("actualAmount", actualAmount);
		intent.putExtra("monthCount", monthCount);
		intent.putExtra("saveAmount", saveAmount);
		intent.putExtra("rechargeAmount", rechargeAmount);
		intent.putExtra("cardsNum", cardsNum);
		intent.putExtra("cardsType", cardsType);
		intent.putExtra("cardsUserName", userName);
		intent.putExtra("cardsId", cardsId);
		intent.putExtra("cardsPhone", cardsPhone);
		intent.putExtra("discountId", discountId);
		context.startActivity(intent);
	}

	public static void startMessageCenterActivity(Context context) {
		Intent intent = new Intent(context, MessageCenterActivity.class);
		context.startActivity(intent);
	}

	public static void startRefuelOrderRecordActivity(Context context,
			String orderId) {
		Intent intent = new Intent(context, RefuelOrderRecordActivity.class);
		intent.putExtra("orderId", orderId);
		context.startActivity(intent);
	}

	public static void startSetingActivity(Context context) {
		Intent intent = new Intent(context, SetingActivity.class);
		context.startActivity(intent);
	}

	/**
	 * shareParmaJson is passed on as the raw query value, and it is null when the URL had no
	 * shareparam.
	 */
	public static void startShopProductDetailWebActivity(Context context,
			String title, String url, String shareParmaJson) {
		Intent intent = new Intent(context, ShopProductDetailWebActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		intent.putExtra("shareParmaJson", shareParmaJson);
		context.startActivity(intent);
	}

	/**
	 * Starts a service, not an activity, so no task flag is needed.
	 */
	public static void startVersionCheckService(Context context) {
		Intent intent = new Intent(context, VersionCheckService.class);
		context.startService(intent);
	}

	public static void startWithdrawResultActivity(Context context,
			boolean success, String withdrawAmount, String failMessage) {
		Intent intent = new Intent(context, WithdrawResultActivity.class);
		intent.putExtra("success", success);
		intent.putExtra("withdrawAmount", withdrawAmount);
		intent.putExtra("failMessage", failMessage);
		context.startActivity(intent);
	}

	/**
	 * Unlike the boxed amounts above, a primitive double is stored as a double extra.
	 */
	public static void startWithdrawSubmitActivity(Context context,
			double withdrawAmount, String orderId) {
		Intent intent = new Intent(context, WithdrawSubmitActivity.class);
		intent.putExtra("withdrawAmount", withdrawAmount);
		intent.putExtra("orderId", orderId);
		context.startActivity(intent);
	}

	public static void startWithdrawRecordActivity(Context context) {
		Intent intent = new Intent(context, WithdrawRecordActivity.class);
		context.startActivity(intent);
	}

	public static void startWithdrawActivity(Context context,
			double withdrawAmount) {
		Intent intent = new Intent(context, WithdrawActivity.class);
		intent.putExtra("withdrawAmount", withdrawAmount);
		context.startActivity(intent);
	}

	public static void startAdressManageWebActivity(Context context,
			String title, String url) {
		Intent intent = new Intent(context, AdressManageWebActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		context.startActivity(intent);
	}

	public static void startFeedbackActivity(Context context) {
		Intent intent = new Intent(context, FeedbackActivity.class);
		context.startActivity(intent);
	}

	public static void startSecurityCenterActivity(Context context) {
		Intent intent = new Intent(context, SecurityCenterActivity.class);
		context.startActivity(intent);
	}

	public static void startFuelHelpActivity(Context context) {
		Intent intent = new Intent(context, FuelHelpActivity.class);
		context.startActivity(intent);
	}

	public static void startRefuelOrderActivity(Context context) {
		Intent intent = new Intent(context, RefuelOrderActivity.class);
		context.startActivity(intent);
	}

	public static void startWebViewLoadActivity(Context context, String title,
			String url) {
		Intent intent = new Intent(context, WebViewLoadActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		context.startActivity(intent);
	}

	public static void startNearbyGasStationActivity(Context context) {
		Intent intent = new Intent(context, NearbyGasStationActivity.class);
		context.startActivity(intent);
	}

	public static void startUpdateLoginPswActivity(Context context) {
		Intent intent = new Intent(context, UpdateLoginPswActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Expects the URL to carry a JSON object in a "param" query value with at least "type" and
	 * "title"; all other query values except "shareparam" are ignored.
	 */
	public static void webUrlIntentManage(Context context, String url)
			throws JSONException {
		String paramJson = null;
		String shareParam = null;
		// Without a "?" indexOf gives -1, so substring(0) splits the whole URL; for
		// "h?x=1&param={...}" the pieces are "x=1" and "param={...}".
		String[] params = url.substring(url.indexOf("?") + 1).split("&");
		for (String param : params) {
			// The first match wins, and the value is used with no URL decoding, so the JSON must
			// arrive unencoded; replace also strips every later occurrence of "param=" in the
			// value, not only the prefix.
			if (param.startsWith("param=")) {
				paramJson = param.replace("param=", "");
				break;
			}
		}
		// "shareparam=" does not start with "param=", so the two loops never take each other's
		// value.
		for (String param : params) {
			if (param.startsWith("shareparam=")) {
				shareParam = param.replace("shareparam=", "");
				break;
			}
		}
		if (!TextUtils.isEmpty(paramJson)) {
			
			// Malformed JSON, or a missing type or title, throws JSONException to the caller;
			// title is needed even for types that never use it.
			JSONObject object = new JSONObject(paramJson);
			
			String type = object.getString("type");
			String title = object.getString("title");
			// Every branch here opens the full original URL with "&crypt_user=" and the stored
			// user value appended, e.g. "h?param={...}" becomes "h?param={...}&crypt_user=" plus
			// that value.
			if (openWindowAction.equals(type)) {
				
				// Titles are compared with string resources, so a match depends on the device's
				// current language strings.
				if (context.getString(R.string.adress_manager_title).equals(
						title)
						|| context.getString(R.string.add_adress).equals(title)) {
					startAdressManageWebActivity(context, title, url
							+ "&crypt_user="
							+ UserPrefs.getInstance(context).getCryptUser());
				} else if (context.getString(R.string.pay_manage).equals(title)) {
					// Starts the pay page and then finishes the current activity, so going back
					// skips the page that sent this URL.
					startPayWebActivity(context, title, url + "&crypt_user="
							+ UserPrefs.getInstance(context).getCryptUser());
					((Activity) context).finish();
				} else if (context.getString(R.string.product_detail).equals(
						title)) {
					startShopProductDetailWebActivity(context, title, url
							+ "&crypt_user="
							+ UserPrefs.getInstance(context).getCryptUser(),
							shareParam);
				} else if ("如何使用“一路油你”来加油？".equals(title)) {
					startShopProductDetailWebActivity(context, title, url
							+ "&crypt_user="
							+ UserPrefs.getInstance(context).getCryptUser(),
							shareParam);
				} else if ("“惠民”是什么？怎么玩？".equals(title)) {
					startShopProductDetailWebActivity(context, title, url
							+ "&crypt_user="
							+ UserPrefs.getInstance(context).getCryptUser(),
							shareParam);
				} else if ("“一路油你”提供哪些加油代充值优惠套餐？".equals(title)) {
					startShopProductDetailWebActivity(context, title, url
							+ "&crypt_user="
							+ UserPrefs.getInstance(context).getCryptUser(),
							shareParam);
				} else if (context.getString(R.string.my_product_order).equals(
						title)) {
					// Like the pay branch, this replaces the current activity rather than stacking
					// on top of it.
					startWebViewLoadActivity(context, title, url
							+ "&crypt_user="
							+ UserPrefs.getInstance(context).getCryptUser());
					((Activity) context).finish();
				} else {
					// Any other title falls back to the generic web view and keeps the current
					// activity.
					startWebViewLoadActivity(context, title, url
							+ "&crypt_user="
							+ UserPrefs.getInstance(context).getCryptUser());
				}
			} else if (closedAction.equals(type)) {
				((Activity) context).finish();
			} else if (telephoneAction.equals(type)) {
				// Posts the title to EventBus subscribers instead of dialing here; nothing happens
				// if none is registered.
				EventBus.getDefault().post(new PhoneCallEvent(title));
			} else if (gohomeAction.equals(type)) {
				// 返回到主页
				ActivityStack.getInstance().clearBottom();
			} else if (oilOrdersAction.equals(type)) {
				// Opens the refuel orders screen, then closes the current one.
				startRefuelOrderActivity(context);
				((Activity) context).finish();
			} else if (loginAction.equals(type)) {
				startLogin(context);
			} else if (closeKeyboardAction.equals(type)) {
				KeyboardUtils.hideSoftInput(((Activity) context));
			} else if (loadingAction.equals(type)) {
				// Records the flag before finishing, so the setting is saved even though the
				// screen closes at once.
				UserPrefs.getInstance(context).setIsReadFreeShopHelp(true);
				((Activity) context).finish();
			} else {
				// An unrecognized type is treated like an unknown openWindow title and loads the
				// URL in the generic web view.
				startWebViewLoadActivity(context, title, url + "&crypt_user="
						+ UserPrefs.getInstance(context).getCryptUser());
			}
		}else{
			// An empty or missing param only shows a short data-error toast; no page is opened or
			// closed.
			Toast.makeText(context, context.getString(R.string.data_error), Toast.LENGTH_SHORT).show();
		}

	}
}
