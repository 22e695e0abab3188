/*
 * Hosts the app under Robolectric and replays a script of Lua-style calls and user actions,
 * printing what each step caused. start sets the meta-data and battery state, opens the
 * game-center server on CENTER_URL's port and launches. exec then runs each line, and settle
 * drains the main looper, started activities and network work before the next line. report
 * remembers how much it has already printed, so each step shows only new output. State lives in
 * this host and in the app's statics, which launch clears to mimic a new process.
 */
package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.galderen.sdk_channel.channel_87hy.SDKApplication;
import com.galderen.sdk_juhe.BFSDKManager;
import com.lcvplayad.sdk.WancmsSDKAppService;
import com.lcvplayad.sdk.WancmsSDKManager;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;

import gamecenter.GameCenterServer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.pluginapi.config.GlobalConfigProvider;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command, not a test: {@code mvn -q test -Dtest=LuaHost -Dlua=FILE [-Dchannel=87hy]}.
 * Robolectric is the Android host. It starts the stand-in server, lets Android start the app from its
 * launcher (87hy: AppActivity with BF_CHANNEL naming the 87hy BFSDK), then plays the Lua scripts' part:
 * each line of FILE is a luaj-style call {@code Class method [args]} on org.cocos2dx.lua, or one of
 * {@code click positive|negative|<text>}, {@code grant}, {@code deny}, {@code back}, {@code home},
 * {@code reopen}, {@code relaunch}. After each line it prints the logs, toasts, dialogs and server requests.
 * The tests drive the app through it too.
 */
@RunWith(LuaHost.Runner.class)
public class LuaHost {
	static final String ORDER_SECRET = "ORDER_SECRET_KEY_PLACEHOLDER";
	/**
	 * A userInfos call from Lua: zone 7, seed r100, role hero at level 30.
	 */
	static final String USER_INFOS = "LuaJavaBridge callPlatformFunc {\"cmd\":\"userInfos\",\"mZoneId\":\"7\",\"mZoneIndex\":\"7\","
			+ "\"mZoneName\":\"s7\",\"mSeedName\":\"r100\",\"mRoleName\":\"hero\",\"mRoleLevel\":30,\"mRoleCreateTime\":1700000000000}";
	/**
	 * A pay call: product gold60, rate 6, one item, trade id t1, goods id g1.
	 */
	static final String PAY = "LuaJavaBridge callPlatformFunc {\"cmd\":\"pay\",\"productName\":\"gold60\",\"rate\":6,\"num\":1,"
			+ "\"trade_id\":\"t1\",\"app_goodsid\":\"g1\"}";

	/** Runs the 87hy channel with its own application when -Dchannel=87hy. */
	public static class Runner extends RobolectricTestRunner {
		public Runner(Class<?> testClass) throws InitializationError {
			// Robolectric takes its global config from this provider, so -Dchannel=87hy makes
			// SDKApplication the application for every test this runner runs; otherwise the
			// defaults apply.
			super(testClass, defaultInjector().bind(GlobalConfigProvider.class, () -> "87hy".equals(System.getProperty("channel"))
					? new Config.Builder().setApplication(SDKApplication.class).build() : new Config.Builder().build()).build());
		}
	}

	GameCenterServer server;
	/**
	 * The foreground activity's controller; open replaces it and relaunch clears it.
	 */
	ActivityController<? extends Activity> controller;
	private boolean hy87;
	/**
	 * Indexes up to which report has already printed; it prints from there and advances them.
	 */
	private int printedLogs, printedRequests, printedToasts;
	/**
	 * Makes a dialog that stays on screen print only once.
	 */
	private Dialog printedDialog;

	@Test
	public void run() throws Exception {
		start("87hy".equals(System.getProperty("channel")));
		report();
		// Needs -Dlua=FILE; blank lines and lines starting with -- are skipped.
		for (String line : Files.readAllLines(Paths.get(System.getProperty("lua")))) {
			if (!line.isBlank() && !line.startsWith("--")) {
				System.out.println("lua> " + line);
				exec(line);
				report();
			}
		}
		stop();
	}

	/** A new process of the app: the stand-in server, the device's battery, then the launcher. */
	public void start(boolean hy87) throws Exception {
		this.hy87 = hy87;
		Application app = RuntimeEnvironment.getApplication();
		if (hy87) {
			// Changed in Robolectric's mutable package info before launch, so BFSDKManager's
			// constructor loads the hy87 BFSDK.
			metaData().putString("BF_CHANNEL", "com.galderen.sdk_channel.channel_87hy.BFSDK");
		}
		// Listens on CENTER_URL's port, so LoginLogic's requests reach it; a URL with port 8080
		// gives 8080, and one without a port gives -1.
		server = new GameCenterServer(Uri.parse(metaData().getString("CENTER_URL")).getPort(), ORDER_SECRET);
		// Sticky, so AppActivity.monitorBatteryState immediately receives level 80 of 100 and
		// reports 80.
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
		launch();
	}

	public void stop() {
		server.stop();
	}

	/** Robolectric keeps statics between tests, and a new process has none of them. */
	private void launch() throws Exception {
		AppActivity.instance = null;
		// Forces PlatformSDK to initialise again, and a null session means the tests' later
		// non-null checks can only pass after a new login.
		PlatformSDK._sdkInited = false;
		UserInfos.mDistPlayerId = UserInfos.mUniqueKey = UserInfos.mToken = null;
		WancmsSDKAppService.isopenfloat = false;
		// Each class needs a static field named instance; clearing it makes the next getInstance
		// build a new one, so BF_CHANNEL is loaded again.
		for (Class<?> singleton : Arrays.asList(BFSDKManager.class, QuickSDK.class, Sdk.class, Payment.class, WancmsSDKManager.class)) {
			Field instance = singleton.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		Application app = RuntimeEnvironment.getApplication();
		// hy87 opens AppActivity directly; otherwise the launcher intent picks the first activity.
		open(hy87 ? new Intent(app, AppActivity.class)
				: app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		settle();
	}

	private static Bundle metaData() throws PackageManager.NameNotFoundException {
		Application app = RuntimeEnvironment.getApplication();
		return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
	}

	private void open(Intent intent) throws ClassNotFoundException {
		ActivityController<? extends Activity> previous = controller;
		if (previous != null) {
			// Android's order: the old activity pauses before the new one starts, stops after it
			// shows, and is destroyed only if it called finish.
			previous.pause();
		}
		controller = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
		if (previous != null) {
			previous.stop();
			if (previous.get().isFinishing()) {
				previous.destroy();
			}
		}
	}

	public void exec(String... lines) throws Exception {
		for (String line : lines) {
			// At most three words, so the rest stays whole: a JSON argument with spaces is not
			// split.
			String[] words = line.trim().split("\\s+", 3);
			Activity activity = controller.get();
			switch (words[0]) {
				case "click":
					click(words[1]);
					break;
				case "grant":
				case "deny":
					// Answers the last permission request. results stays all zeros, which is
					// PERMISSION_GRANTED, unless deny fills it; grant also grants at app level so
					// later checks succeed.
					ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
					int[] results = new int[request.requestedPermissions.length];
					if (words[0].equals("grant")) {
						shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
					} else {
						Arrays.fill(results, PackageManager.PERMISSION_DENIED);
					}
					activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
					break;
				case "back":
					// A down and an up event, so the Activity's normal key handling leads to
					// onBackPressed.
					activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
					activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
					break;
				case "home":
					controller.pause().stop();
					break;
				case "reopen":
					controller.restart().resume();
					break;
				case "relaunch":
					// Destroys the activity and clears controller so open does not pause it again,
					// then launches as a new process.
					controller.pause().stop().destroy();
					controller = null;
					launch();
					break;
				default:
					call(words);
			}
			// Every line is followed by settle, so asynchronous work finishes before the next
			// line.
			settle();
		}
	}

	/** The way luaj calls a static method: String, int and boolean arguments. */
	private void call(String[] words) throws Exception {
		// Takes the first public method whose name and argument count match; overloads with the
		// same count are not told apart.
		for (Method method : Class.forName("org.cocos2dx.lua." + words[0]).getMethods()) {
			Class<?>[] types = method.getParameterTypes();
			// A one-parameter method gets the whole rest of the line; otherwise the text splits on
			// whitespace. "ReportLogic report 3" passes "3", and "PlatformSDK loginSDK" passes
			// nothing.
			String[] args = words.length < 3 ? new String[0] : types.length == 1 ? new String[] {words[2]} : words[2].split("\\s+");
			if (method.getName().equals(words[1]) && types.length == args.length) {
				Object[] values = new Object[args.length];
				for (int i = 0; i < args.length; i++) {
					// Only int and boolean are converted; every other parameter receives the
					// String.
					values[i] = types[i] == int.class ? Integer.valueOf(args[i]) : types[i] == boolean.class ? Boolean.valueOf(args[i]) : args[i];
				}
				// The receiver is null, so only static methods can be called.
				Object result = method.invoke(null, values);
				if (method.getReturnType() != void.class) {
					System.out.println("= " + result);
				}
				return;
			}
		}
		throw new NoSuchMethodException(String.join(" ", words));
	}

	/** A button of the showing dialog, or the view with that text. */
	private void click(String which) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// positive and negative mean dialog buttons only while an AlertDialog shows; otherwise the
		// word is looked up as view text.
		if (dialog instanceof AlertDialog && dialog.isShowing() && (which.equals("positive") || which.equals("negative"))) {
			((AlertDialog) dialog).getButton(which.equals("positive") ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
			return;
		}
		View view = find(which);
		if (view == null) {
			System.out.println("  nothing shows " + which);
		} else {
			view.performClick();
		}
	}

	/** The view of the current activity that shows text, or null. */
	public View find(String text) {
		ArrayList<View> found = new ArrayList<>();
		// Matches text case-insensitively by containment, and only under this activity's decor
		// view.
		controller.get().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		return found.isEmpty() ? null : found.get(0);
	}

	/** Lets the main looper, the started activities and the network finish. */
	public void settle() throws Exception {
		// Returns only after 50 idle checks in a row about 10 ms apart, roughly half a second of
		// quiet, so background HTTP callbacks can post back; any new activity restarts the count.
		for (int quiet = 0; quiet < 50; ) {
			shadowOf(Looper.getMainLooper()).runToEndOfTasks();
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null) {
				// An intent without a component is opened no further.
				if (next.getComponent() != null) {	// else the system's permission screen: grant or deny answers it
					open(next);
				}
				quiet = 0;
			} else {
				Thread.sleep(10);
				// A busy looper after the sleep means something posted new work, so the count
				// starts over.
				quiet = shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
			}
		}
	}

	/** How many of the messages that reached Lua contain text. */
	public int pushed(String text) {
		// Messages to Lua are counted through log lines tagged Lua.
		return logged("Lua", text);
	}

	/** How many log messages of tag contain text. */
	public int logged(String tag, String text) {
		int count = 0;
		// Counts every matching line so far, not only those of the last step; two logins give 2.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.contains(text)) {
				count++;
			}
		}
		return count;
	}

	private void report() {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
		for (; printedLogs < logs.size(); printedLogs++) {
			// Framework and HTTP-library tags are left out of the printout only; logged still
			// counts them.
			if (!logs.get(printedLogs).tag.matches("LifecycleMonitor|WindowOnBackDispatcher|OverlayConfig|AsyncHttpRH|JsonHttpRH|AsyncHttpClient")) {
				System.out.println("  log " + logs.get(printedLogs).tag + ": " + logs.get(printedLogs).msg);
			}
		}
		if (ShadowToast.shownToastCount() > printedToasts) {
			// Only the latest toast is printed, so two toasts in one step show as one line.
			printedToasts = ShadowToast.shownToastCount();
			System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Only AlertDialogs are printed, once each, while showing.
		if (dialog != printedDialog && dialog instanceof AlertDialog && dialog.isShowing()) {
			printedDialog = dialog;
			System.out.println("  dialog: " + shadowOf((AlertDialog) dialog).getTitle() + " / " + shadowOf((AlertDialog) dialog).getMessage());
		}
		for (; printedRequests < server.received.size(); printedRequests++) {
			System.out.println("  server received: " + server.received.get(printedRequests));
		}
	}
}
