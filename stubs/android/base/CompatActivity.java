// Stand-in for AndroidX AppCompatActivity: the app's activities extend it. The app's theme has no
// action bar, so it adds nothing to FragmentActivity.
package base;

import androidx.fragment.app.FragmentActivity;

public class CompatActivity extends FragmentActivity {
}
