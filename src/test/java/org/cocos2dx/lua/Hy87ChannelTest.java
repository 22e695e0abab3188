/*
 * Robolectric tests of the hy87 configuration, driving AppActivity through LuaHost the way the Lua
 * scripts would. Before each test a new app process starts with the game-center server, Lua calls
 * PlatformSDK loginSDK, and the permission request is granted. Checks then read what reached Lua
 * through the log, the views on screen, toasts, dialogs and the channel's log lines. After each
 * test the server is stopped.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.galderen.sdk_channel.channel_87hy.SDKApplication;
import com.lcvplayad.sdk.util.SaveUserInfoManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The 87hy channel: BF_CHANNEL naming its BFSDK, SDKApplication as the application. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SDKApplication.class)
public class Hy87ChannelTest {
	/**
	 * JUnit makes a new instance per test, so every test gets a fresh host with zeroed print
	 * counters.
	 */
	private final LuaHost host = new LuaHost();

	@Before
	public void login() throws Exception {
		// true selects the hy87 channel; grant answers the permission request raised while logging
		// in.
		host.start(true);
		host.exec("PlatformSDK loginSDK", "grant");
	}

	@After
	public void stopServer() {
		host.stop();
	}

	@Test
	public void loginShowsFloatViewWhoseLogoutLogsInAgain() throws Exception {
		// Exactly one onLogin so far, a filled session, and the float view's 退出登录 entry on screen.
		assertEquals(1, host.pushed("\"cmd\":\"onLogin\""));
		assertNotNull(UserInfos.mDistPlayerId);
		assertNotNull(host.find("退出登录"));

		host.exec("click 退出登录");
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith("退出登录"));
		// Logging out runs a new login, so two onLogin pushes in total.
		assertEquals(2, host.pushed("\"cmd\":\"onLogin\""));
		assertNotNull(host.find("退出登录"));
	}

	@Test
	public void floatViewSwitchAccountClearsSessionAndReachesLua() throws Exception {
		host.exec("click 切换账号");
		// The switch reaches Lua through AppActivity's receiver with content 1; the stored auth
		// code is emptied and the float view is gone.
		assertEquals(1, host.pushed("{\"cmd\":\"onChangeAccount\",\"content\":\"1\"}"));
		assertEquals("", SaveUserInfoManager.getInstance(AppActivity.instance).getAuthCode());
		assertNull(host.find("切换账号"));
	}

	@Test
	public void roleReportsSetRoleDateWithRoleType() throws Exception {
		// Each of the three reports must give one setRoleDate line with the role values from
		// USER_INFOS, and roletypes 0, 2 and 1 must each appear exactly once.
		host.exec(LuaHost.USER_INFOS, "ReportLogic report 3", "ReportLogic report 4", "ReportLogic report 5");
		assertEquals(3, host.logged("WancmsSDK", "setRoleDate r100 hero 30 7 s7 {\"gameid\":\"371\""));
		for (String roletype : new String[] {"0", "2", "1"}) {
			assertEquals(roletype, 1, host.logged("WancmsSDK", "\"roletype\":\"" + roletype + "\""));
		}
	}

	@Test
	public void payCreatesOrderThenShowPayAnswersUnpaid() throws Exception {
		host.exec(LuaHost.USER_INFOS, LuaHost.PAY);
		// The channel's showPay log line must carry the USER_INFOS and PAY values r100, 6, 7 and
		// gold60.
		assertEquals(1, host.logged("WancmsSDK", "showPay r100 6 7 gold60 CQ"));
	}

	@Test
	public void stopRemovesFloatViewResumeShowsItAgain() throws Exception {
		// home pauses and stops, which must remove the float view; reopen must bring it back.
		host.exec("home");
		assertNull(host.find("退出登录"));
		host.exec("reopen");
		assertNotNull(host.find("退出登录"));
	}

	@Test
	public void backShowsExitDialogThatCancelDismisses() throws Exception {
		// Back must show the exit question; the negative button closes it and leaves the activity
		// running.
		host.exec("back");
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("是否退出游戏?", shadowOf(dialog).getMessage());
		host.exec("click negative");
		assertFalse(dialog.isShowing());
		assertFalse(AppActivity.instance.isFinishing());
	}
}
