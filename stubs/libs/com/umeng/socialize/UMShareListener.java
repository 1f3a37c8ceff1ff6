/*
 * Stand-in for Umeng share's UMShareListener (not served here): told when a share went out.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMShareListener {
    void onResult(SHARE_MEDIA platform);
}
