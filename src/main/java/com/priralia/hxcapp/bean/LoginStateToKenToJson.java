/*
 * Login state and token returned to the web page as JSON; Gson uses state and Token as the keys
 * and leaves out Token when it is null.
 */
package com.priralia.hxcapp.bean;

public class LoginStateToKenToJson {

    private int state;
    private String Token;

    public LoginStateToKenToJson(int state, String Token) {
        this.state = state;
        this.Token = Token;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String Token) {
        this.Token = Token;
    }

    @Override
    public String toString() {
        return "LoginStateToKenToJson{" +
                "state=" + state +
                ", Token='" + Token + '\'' +
                '}';
    }
}
