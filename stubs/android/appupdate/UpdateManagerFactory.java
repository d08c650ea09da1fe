// Stand-in for Play Core's AppUpdateManagerFactory: the component of the process, which the caller
// creates on first use.
package appupdate;

public final class UpdateManagerFactory {
    public static UpdateComponent component;

    private UpdateManagerFactory() {
    }
}
