package com.allenex.lib.live_module.mvp;

/**
 * The view side of a presenter: a screen with toasts, a loading dialog and the status pages
 * (loading, empty, error, no network, no permission, content).
 */
public interface IView extends IStatusView {
}
