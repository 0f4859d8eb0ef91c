// Stand-in for the support library's non-null marker, as the SDK's build named it.
package android.support.annotation;

public @interface f0 {
}
