/*
 * Robolectric tests that drive the game's Quick channel through a LuaHost. Each test starts the
 * host, feeds it scripted steps with exec, and then checks counts of log lines, of messages pushed
 * to the game, of requests the GameCenterServer received, and the dialogs and toasts shown.
 * QuickSDK's private notifiers are read back by reflection, so a test can fire the SDK's callbacks
 * itself, such as a second login or an account switch. Each test builds its own host, and
 * stopServer stops it after every test.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.net.Uri;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.galderen.sdk_channel.channel_bq_quick.SplashActivity;
import com.quicksdk.QuickSDK;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import gamecenter.GameCenterServer;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Quick channel, as the manifest gives it. */
@RunWith(RobolectricTestRunner.class)
public class QuickChannelTest {
	/**
	 * JUnit creates a new test instance for each test, so every test gets a fresh host; stopServer
	 * shuts it down afterwards.
	 */
	private final LuaHost host = new LuaHost();

	@After
	public void stopServer() {
		host.stop();
	}

	/** The first launch, agreeing to the privacy dialog, then the game's login. */
	private void login() throws Exception {
		// start(false) brings up the privacy dialog of a first launch. The positive click agrees
		// to it, and only then does init run, as the first test shows, so loginSDK finds the SDK
		// inited.
		host.start(false);
		host.exec("click positive", "PlatformSDK loginSDK", "grant");
	}

	/** What QuickSDK's own screens report through, as the game registered it. */
	private static Object notifier(String name) throws Exception {
		// Reads the package-private field straight from the QuickSDK singleton. The name must
		// match a field there, such as loginNotifier, or getDeclaredField throws and the test
		// fails.
		Field field = QuickSDK.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(QuickSDK.getInstance());
	}

	@Test
	public void firstLaunchInitsAfterPrivacyAgreementLaterLaunchAtOnce() throws Exception {
		host.start(false);
		// The launch is expected to log this exception exactly once.
		assertEquals(1, host.logged("QA-EXCEPTION", "com.shjuhe.sdk.ChannelSdk"));
		// The splash activity must already be destroyed by the time AppActivity.instance exists.
		assertTrue(ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.DESTROYED).iterator().next() instanceof SplashActivity);
		assertNotNull(AppActivity.instance);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// Until the dialog is agreed to, init has not run.
		assertEquals(0, host.logged("Quick demo", "初始化成功"));

		host.exec("click positive");
		assertEquals(1, host.logged("Quick demo", "初始化成功"));

		// On a relaunch the dialog is not shown again and init runs at once, so the success log
		// reaches 2 while the agreement log appears once.
		host.exec("relaunch");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(1, host.logged("Quick demo", "已授权"));
		assertEquals(2, host.logged("Quick demo", "初始化成功"));
	}

	@Test
	public void initPushesConfigsOnInitedAndBattery() throws Exception {
		host.start(false);
		host.exec("PlatformSDK init");
		// Init pushes exactly one message of each kind: battery level 80, the configs with mLiuHai
		// 0, and onInited with hasPermissions 0, since no permission has been answered yet.
		assertEquals(1, host.pushed("{\"cmd\":\"onBattery\",\"level\":80}"));
		assertEquals(1, host.pushed("\"mLiuHai\":\"0\""));
		assertEquals(1, host.pushed("{\"cmd\":\"onInited\",\"hasPermissions\":\"0\"}"));
	}

	@Test
	public void grantedPermissionsGoOnIntoInitAndLogin() throws Exception {
		login();
		assertEquals(1, host.logged("TAG_PLATFORMSDK", "passPermissons"));
		assertTrue(PlatformSDK.hasPermissions());
		assertEquals(1, host.pushed("\"cmd\":\"onLogin\""));
	}

	@Test
	public void refusedPermissionsGoOnIntoInitAndLogin() throws Exception {
		host.start(false);
		// Denying permissions still leads on into login; only the logged tag and hasPermissions
		// differ from the grant case.
		host.exec("click positive", "PlatformSDK loginSDK", "deny");
		assertEquals(1, host.logged("TAG_PLATFORMSDK", "forbitPermissons"));
		assertFalse(PlatformSDK.hasPermissions());
		assertEquals(1, host.pushed("\"cmd\":\"onLogin\""));
	}

	@Test
	public void loginPassesCheckTokenThenGameCenter() throws Exception {
		login();
		// The first request the server received is the check-token one. The regex keeps what lies
		// between "uid=" and the next "&". If there is no uid=, replaceAll leaves the whole
		// string, and the username check below fails.
		String uid = host.server.received.get(0).replaceAll(".*uid=([^&]*).*", "$1");
		assertTrue(host.server.received.get(0).startsWith(GameCenterServer.CHECK_TOKEN_PATH));
		// The game's username is the uid with the prefix 1328_, for example uid g1a2b3c4d gives
		// 1328_g1a2b3c4d.
		assertEquals(1, host.pushed("\"username\":\"1328_" + uid + "\""));
		assertEquals(1, host.pushed("\"distPlayerId\":\"" + UserInfos.mDistPlayerId + "\""));
		assertNotNull(UserInfos.mUniqueKey);

		((LoginNotifier) notifier("loginNotifier")).onSuccess(new UserInfo(uid, ""));
		// The second login success carries an empty token. It ends in a failed login log, and
		// onLogin stays at one push, so it never reaches the game.
		host.settle();
		assertEquals(1, host.logged("BFSDK", "登录失败"));
		assertEquals(1, host.pushed("\"cmd\":\"onLogin\""));
	}

	@Test
	public void failedCancelledOrUncheckedLoginReachesTheGame() throws Exception {
		host.start(false);
		host.exec("PlatformSDK loginSDK", "grant");
		// No positive click happened, so init never ran, and the QuickSDK login reports "sdk not
		// inited" as the first failure.
		assertEquals(1, host.logged("TAG_PLATFORMSDK", "登录失败"));

		((LoginNotifier) notifier("loginNotifier")).onCancel();
		// A cancel is counted as a failed login too.
		assertEquals(2, host.logged("TAG_PLATFORMSDK", "登录失败"));

		// With the server down, the check-token request fails after init, which gives the third
		// failure. onLogin is never pushed in any of the three cases.
		host.server.stop();
		host.exec("click positive", "PlatformSDK loginSDK");
		assertEquals(3, host.logged("TAG_PLATFORMSDK", "登录失败"));
		assertEquals(0, host.pushed("\"cmd\":\"onLogin\""));
	}

	@Test
	public void gameCenterRefusingLoginFillsNoUserInfos() throws Exception {
		host.start(false);
		// An empty username is refused by the game center, and its message ends up in the toast.
		LoginLogic.doLogin("", "token", "|");
		host.settle();
		assertEquals("登录失败:username is required", ShadowToast.getTextOfLatestToast());
		assertNull(UserInfos.mDistPlayerId);
		assertEquals(0, host.pushed("\"cmd\":\"onLogin\""));
	}

	@Test
	public void logoutAndSwitchAccountReachLua() throws Exception {
		login();
		host.exec("PlatformSDK logoutSDK");
		assertEquals(1, host.pushed("{\"cmd\":\"onChangeAccount\",\"content\":\"1\"}"));
		((SwitchAccountNotifier) notifier("switchAccountNotifier")).onSuccess(new UserInfo("other", "token"));
		// The logout pushes onChangeAccount once and the switch-account success pushes it a second
		// time, so the count is 2.
		host.settle();
		assertEquals(2, host.pushed("{\"cmd\":\"onChangeAccount\",\"content\":\"1\"}"));
	}

	@Test
	public void roleReportsReachQuickAndGameCenter() throws Exception {
		login();
		host.exec(LuaHost.USER_INFOS, "ReportLogic report 3", "ReportLogic report 4", "ReportLogic report 5",
				"ReportLogic report 6", "ReportLogic report 7");
		// Of the report types 3 to 7, Quick sees one create call and two updates, all three with
		// role r100. The game center receives only subTypes 5, 6 and 7.
		assertEquals(1, host.logged("QuickSDK", "setGameRoleInfo create=true"));
		assertEquals(2, host.logged("QuickSDK", "setGameRoleInfo create=false"));
		assertEquals(3, host.logged("QuickSDK", "GameRoleID=r100"));
		String reports = String.join("\n", host.server.received);
		for (String subType : new String[] {"5", "6", "7"}) {
			assertTrue(reports.contains("\"subType\":\"" + subType + "\",\"roleId\":\"r100\",\"roleName\":\"hero\",\"roleLevel\":30"));
		}
		assertFalse(reports.contains("\"subType\":\"3\"") || reports.contains("\"subType\":\"4\""));
	}

	@Test
	public void payCreatesSignedOrderThenQuickPaysUnpaid() throws Exception {
		login();
		host.exec(LuaHost.USER_INFOS, LuaHost.PAY);
		// The order sent to the game center carries money 600, while Quick is asked for
		// Amount=6.0, so the amount is divided by 100 on the way to Quick.
		assertTrue(String.join("\n", host.server.received).contains("\"money\":\"600\""));
		assertEquals(1, host.logged("QuickSDK", "pay {CpOrderID=CQ"));
		assertEquals(1, host.logged("QuickSDK", "Amount=6.0"));
		// Payment.paid is false, so Quick reports the payment as failed and the game logs this
		// text.
		assertEquals(1, host.logged("Quick demo", "quick支付失败"));
	}

	@Test
	public void refusedOrUnreachableOrderToasts() throws Exception {
		host.start(false);
		// The new server reuses the port of the game's center URL but has another secret, so order
		// creation gets "ticket error".
		int port = Uri.parse(Configs.mCenterUrl).getPort();
		host.server.stop();
		host.server = new GameCenterServer(port, "another secret");
		host.exec(LuaHost.USER_INFOS, LuaHost.PAY);
		assertEquals("创建订单失败:ticket error", ShadowToast.getTextOfLatestToast());

		// Nothing listens on port 1, so the request itself fails and the generic toast shows. In
		// neither case was pay called on Quick.
		Configs.mCenterUrl = "http://localhost:1";
		host.exec(LuaHost.PAY);
		assertEquals("创建订单失败，请尝试重新发起充值。多次未成功 请联系管理员。", ShadowToast.getTextOfLatestToast());
		assertEquals(0, host.logged("QuickSDK", "pay "));
	}

	@Test
	public void backAndExitShowExitDialogThatCancelDismisses() throws Exception {
		host.start(false);
		// The back press shows the game's own exit dialog, because isShowExitDialog is false; a
		// negative click dismisses it without finishing the activity.
		host.exec("click positive", "back");
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("是否退出游戏?", org.robolectric.Shadows.shadowOf(dialog).getMessage());
		host.exec("click negative");
		assertFalse(dialog.isShowing());
		assertFalse(AppActivity.instance.isFinishing());

		host.exec("LuaJavaBridge callPlatformFunc {\"cmd\":\"exit\"}");
		// The exit command sent through the bridge opens a new dialog instead of reusing the
		// dismissed one.
		assertTrue(ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void enterWaitingSceneAndLifecycleReachQuick() throws Exception {
		host.start(false);
		host.exec("PlatformSDK enterWaitingScene", "home", "reopen");
		assertEquals(1, host.pushed("onEnterWaiting|true"));
		for (String call : new String[] {"onPause", "onStop", "onRestart"}) {
			assertEquals(call, 1, host.logged("QuickSDK", call));
		}
		// onResume is logged twice, once at start and once on reopen. The other calls come only
		// from going home and reopening.
		assertEquals(2, host.logged("QuickSDK", "onResume"));
	}
}
