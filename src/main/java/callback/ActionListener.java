package callback;

/** Tells its caller that an action happened. */
public interface ActionListener {
    void onAction();
}
