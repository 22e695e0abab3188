/* Stand-in for the Cocos2d-x engine's Lua bridge (native code of the engine, not here): logs each call so that a run shows what reached Lua. */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
    public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        // Logs only; the engine calls Lua.
        Log.i("Lua", luaFunctionName + " " + value);
        return 0;
    }
}
