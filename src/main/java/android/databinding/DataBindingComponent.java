package android.databinding;

/**
 * The component an app's data-binding build generates for its binding adapters. The bindings here
 * use no binding adapters, so it has no members.
 */
public interface DataBindingComponent {
}
