/*
 * Marker interface that binds the presenter to the hole input activity.
 */
package mvp.ui.holeinput;

public interface HoleInputView {
}
