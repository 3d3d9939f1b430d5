/*
 * Gson fills msg from the reply. isOK is false when msg is absent or its code is not 1, so callers
 * check it before they read data.
 */
package com.caldetec.android.sportshappy.entry;

/**
 * The server's reply: {"msg":{"code":1,"text":"..."}}, code 1 meaning success.
 */
public class BaseBean {
    private Msg msg;

    public boolean isOK() {
        return msg != null && msg.isSuccess();
    }

    public Msg getMsg() {
        return msg;
    }

    public static class Msg {
        private int code;
        private String text;

        public int getCode() {
            return code;
        }

        public String getText() {
            return text;
        }

        public boolean isSuccess() {
            return code == 1;
        }
    }
}
