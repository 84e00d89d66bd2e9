/*
 * One page of the pager. newInstance packs the path, title, caption and caption visibility into
 * the arguments, and onCreateView builds the page from them and asks the loader for the photo.
 * Caption visibility is read from the arguments on every view creation, so showCaption can be
 * called before the view exists or after it is gone.
 */
package com.mivorio.dev623845.app822454;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

/** One page of the content screen: the photo with its title and caption. */
public class PhotoViewerFragment extends Fragment {
    private static final String ARG_PATH = "path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTION_SHOWN = "captionShown";

    private BitmapLoader loader;
    private View captionPanel;

    public static PhotoViewerFragment newInstance(String path, String title, String caption, boolean captionShown, BitmapLoader loader) {
        Bundle args = new Bundle();
        args.putString(ARG_PATH, path);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTION_SHOWN, captionShown);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        fragment.loader = loader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer_fragment, container, false);
        ((TextView) view.findViewById(R.id.photo_title)).setText(args.getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.photo_caption)).setText(args.getString(ARG_CAPTION));
        captionPanel = view.findViewById(R.id.caption_panel);
        // Applies the stored state without animation, so a new view opens already in its final
        // visibility.
        showCaption(args.getBoolean(ARG_CAPTION_SHOWN), false);

        AspectRatioImageView photo = view.findViewById(R.id.photo);
        getActivity().registerForContextMenu(photo);
        // A page restored by the fragment manager after recreation comes without its loader.
        if (loader == null) {
            loader = BitmapLoader.create(getActivity());
        }
        String path = args.getString(ARG_PATH);
        // The tag records which path this view waits for, so a late load for a path the view no
        // longer shows is ignored.
        photo.setTag(path);
        BitmapDrawable drawable = loader.load(path, new ImageTarget(photo, path));
        // A non-null result means the bitmap was ready at once. Setting it here and clearing the
        // tag makes any later callback for this path do nothing.
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            photo.setTag(null);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that showCaption, called while the page has no view, only updates the
        // arguments and touches no detached view.
        captionPanel = null;
    }

    /** Kept in the arguments, so a page whose view is made later, or again, shows the same state. */
    public void showCaption(boolean visible, boolean animate) {
        getArguments().putBoolean(ARG_CAPTION_SHOWN, visible);
        if (captionPanel != null) {
            if (animate) {
                // Fades in from transparent when showing and out from opaque when hiding, over 300
                // ms. The visibility itself is set right after the animation starts.
                AlphaAnimation fade = visible ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
                fade.setDuration(300);
                captionPanel.startAnimation(fade);
            }
            captionPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
