// Stand-in for MobVista SDK (not served by any registry here): global switches.
package com.mobvista.msdk;

public class MobVistaConstans {
    public static boolean INIT_UA_IN = true;
    public static boolean NATIVE_SHOW_LOADINGPAGER = false;
}
