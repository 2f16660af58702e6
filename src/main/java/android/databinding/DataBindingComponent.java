package android.databinding;

/**
 * The component interface that the data binding compiler generates for a module;
 * this app declares no binding adapters, so it has no members.
 */
public interface DataBindingComponent {
}
