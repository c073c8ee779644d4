package com.brsdk.android.bean;

/**
 * Stand-in for the channel SDK's result state: a code and a message.
 */
public class BRSdkState {

    public enum Code {success, cancel, failure}

    private final Code code;
    private final String msg;

    public BRSdkState(Code code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public Code getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
