package androidx.databinding;

/**
 * The component interface the data binding compiler generates; this app binds no adapters of its
 * own, so it has no members.
 */
public interface DataBindingComponent {
}
