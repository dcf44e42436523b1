package au.com.dravovia.myomaps;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

/**
 * Tab content for TabManager: an empty view, since each tab's fragment brings its own.
 */
final class TabViewFactory implements TabHost.TabContentFactory {
    private final Context context;

    TabViewFactory(final Context context) {
        this.context = context;
    }

    @Override
    public View createTabContent(final String tag) {
        // With zero minimum size, the placeholder takes no room next to the fragment.
        View view = new View(context);
        view.setMinimumWidth(0);
        view.setMinimumHeight(0);
        return view;
    }
}
