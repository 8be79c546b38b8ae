package DraviLin;

/**
 * A part whose work can be paused from the debug console.
 */
public interface Enabled {

    public void setEnabled(boolean value);
}
