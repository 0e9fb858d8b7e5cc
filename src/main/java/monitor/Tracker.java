package monitor;

/** Marks the start of a tracked operation. */
public class Tracker {
    private final long startedAt = System.currentTimeMillis();
}
