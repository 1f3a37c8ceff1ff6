/*
 * Stand-in for Umeng share's UMMin (not served here): a WeChat mini-program card opening path in
 * the mini program userName.
 */
package com.umeng.socialize.media;

public class UMMin extends UMWeb {
    private String userName;

    public UMMin(String path) {
        super(path);
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        return userName + " " + super.toString();
    }
}
