package app.mvp.view;

/**
 * Marker interface with no members; every view contract here extends it.
 */
public interface BaseView {
}
