package unnamed;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/** SwipeRefreshLayout's refresh listener under its shrunk name. */
public interface StartPageRefreshCallback extends SwipeRefreshLayout.OnRefreshListener {
}
