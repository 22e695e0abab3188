-- The Lua scripts' part, one call a line (see README). Runs both channels: a line for the other
-- channel's screens finds nothing to click.
-- Start: the first launch shows the privacy dialog (Quick); agreeing inits QuickSDK.
click positive
PlatformSDK init
-- Login asks for the permissions first, then inits and logs in through the channel and the game center.
PlatformSDK loginSDK
grant
LuaJavaBridge callPlatformFunc {"cmd":"userInfos","mZoneId":"7","mZoneIndex":"7","mZoneName":"s7","mSeedName":"r100","mRoleName":"hero","mRoleLevel":30,"mRoleVipLevel":2,"mMoney":500,"mFight":9000,"mRoleCreateTime":1700000000000,"mRoleLvUpTime":1700000500000}
-- Role reports: 3 create, 4 login, 5 level-up go to the channel; 5, 6, 7 to the game center.
ReportLogic report 3
ReportLogic report 4
ReportLogic report 5
ReportLogic report 6
ReportLogic report 7
-- Pay: a signed order at the game center, then the channel's pay (the stand-in answers unpaid).
LuaJavaBridge callPlatformFunc {"cmd":"pay","productName":"gold60","rate":6,"num":1,"trade_id":"t1","app_goodsid":"g1"}
PlatformSDK enterWaitingScene
-- Lifecycle: to the background and back (87hy: the float view goes and comes back).
home
reopen
-- Exit: back and "exit" show the exit dialog; cancel it.
back
click negative
LuaJavaBridge callPlatformFunc {"cmd":"exit"}
click negative
-- 87hy float view: logout logs in again; switch account reaches Lua.
click 退出登录
click 切换账号
-- Quick logout reaches Lua as an account change.
PlatformSDK logoutSDK
-- A later launch (Quick) inits without the privacy dialog.
relaunch
