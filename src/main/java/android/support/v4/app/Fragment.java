package android.support.v4.app;

/**
 * Compile-time marker for ARouter's annotation processor, which looks this type up by name
 * (the app itself routes only Activities and providers; its fragments are androidx ones).
 */
public class Fragment {
}
