// Stand-in for the support library's Fragment (com.android.support), which cannot be had here;
// compile-only: the served AndPermission names it, the app never creates one.
package android.support.v4.app;

public class Fragment {
}
