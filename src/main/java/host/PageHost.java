package host;

/**
 * Marks the activity that hosts the web page and its JavaScript bridge.
 */
public interface PageHost {
}
