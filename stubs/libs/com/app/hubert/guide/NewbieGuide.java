/*
 * Stand-in for NewbieGuide's entry point (not served here): starts a guide over an activity.
 */
package com.app.hubert.guide;

import android.app.Activity;

import com.app.hubert.guide.core.Controller;

public class NewbieGuide {
    public static Controller with(Activity activity) {
        return new Controller(activity);
    }
}
