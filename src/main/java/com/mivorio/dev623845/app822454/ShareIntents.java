package com.mivorio.dev623845.app822454;

import android.app.Activity;
import android.content.Intent;

public final class ShareIntents {
    private ShareIntents() {
    }

    /** A chooser that shares the app itself, its name and store link, as text. */
    public static Intent createShareIntent(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_app_text,
                activity.getString(R.string.Gallery158441_activity_title), activity.getPackageName()));
        return Intent.createChooser(intent, activity.getString(R.string.share_using));
    }
}
