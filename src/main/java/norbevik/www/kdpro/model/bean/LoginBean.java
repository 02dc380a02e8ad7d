/*
 * Gson sets the private fields by name without setters. A field absent from the JSON stays false
 * or 0, so a reply without result reads as a failed login.
 */
package norbevik.www.kdpro.model.bean;

/**
 * The user server's answer, read by Gson: {"result":true|false,"error":int,"type":int}.
 * type is the user's permission (0 user, 1 root).
 */
public class LoginBean {

    private boolean result;
    private int error;
    private int type;

    public boolean isResult() {
        return result;
    }

    public int getError() {
        return error;
    }

    public int getType() {
        return type;
    }
}
