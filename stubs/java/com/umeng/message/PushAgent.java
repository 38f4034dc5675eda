// Stand-in for the Umeng push SDK's agent: not the real SDK; it does nothing.
package com.umeng.message;

import android.content.Context;

public class PushAgent {

    private static final PushAgent INSTANCE = new PushAgent();

    public static PushAgent getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * Empty here, unlike Umeng's agent, which registers for push.
     */
    public void enable() {
    }

    public void onAppStart() {
    }
}
