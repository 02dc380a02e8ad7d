/*
 * LitePal stores the public fields as columns. TelinkLightApplication loads the last row with a
 * non-null name at start.
 */
package norbevik.www.kdpro.model.bean;

import org.litepal.crud.LitePalSupport;

/**
 * LitePal persisted mesh login: the mesh name and password, and the factory ones.
 */
public class Mesh extends LitePalSupport {

    public String name;
    public String password;
    public String factoryName;
    public String factoryPassword;
}
