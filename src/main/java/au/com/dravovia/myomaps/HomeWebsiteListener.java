/*
 * Opens the results page in a browser by sending an ACTION_VIEW intent in the browsable category.
 */
package au.com.dravovia.myomaps;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import au.com.dravovia.myomaps.network.ServerUrls;

final class HomeWebsiteListener implements View.OnClickListener {

    final HomeActivity activity;

    HomeWebsiteListener(final HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        final Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        // Only an exact match on this server location selects the first host. Every other value,
        // null included, falls to the second host. Both hosts append ServerUrls.resultsCgi.
        if ("http://a.mapserver.example/ao/".equals(MyOMapsApplication.getServerLocation())) {
            intent.setData(Uri.parse("http://a.maps.example/rg/cgi-bin/" + ServerUrls.resultsCgi));
        } else {
            intent.setData(Uri.parse("http://www.maps.example/rg/cgi-bin/" + ServerUrls.resultsCgi));
        }
        activity.startActivity(intent);
    }
}
