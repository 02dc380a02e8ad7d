/*
 * One label and value pair: time is the text under a bar and cols is the float it plots. Unset,
 * they read null and 0.
 */
package norbevik.www.kdpro.model.bean;

/**
 * One bar of a health chart: its label (time) and its value (cols).
 */
public class HealthBean {

    private String time;
    private float cols;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public float getCols() {
        return cols;
    }

    public void setCols(float cols) {
        this.cols = cols;
    }
}
