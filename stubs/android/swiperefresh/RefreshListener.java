// Stand-in for AndroidX SwipeRefreshLayout.OnRefreshListener. The app's listener
// (AppUpdateResumeListener) is notified of a refresh by the layout's animation listener
// (SwipeAnimationListener kind 1), which reloads the page itself, so the interface declares
// nothing to implement.
package swiperefresh;

public interface RefreshListener {
}
