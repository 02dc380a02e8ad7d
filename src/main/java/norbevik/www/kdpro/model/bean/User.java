/*
 * LoginModelImpl builds this after a successful login from the name and password as typed and the
 * type the server returned.
 */
package norbevik.www.kdpro.model.bean;

/**
 * type is the permission: 0 user, 1 root.
 */
public class User {

    private String username;
    private String password;
    private int type;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
