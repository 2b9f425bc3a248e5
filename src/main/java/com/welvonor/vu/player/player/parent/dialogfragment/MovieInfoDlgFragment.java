/*
 * Full-screen dialog that shows a title's name, description, resolution and image. newInstance
 * puts the four strings both in fields and in the arguments bundle. onCreate copies them back from
 * the arguments, and onCreateView binds them to the views of dlg_movie_info. It registers no click
 * or key listeners of its own.
 */
package com.welvonor.vu.player.player.parent.dialogfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.player.ImageLoader;

import com.welvonor.vu.player.player.DrawableResources;
import com.welvonor.vu.player.player.LayoutIds;
import com.welvonor.vu.player.player.StyleIds;
import com.welvonor.vu.player.player.ViewIds;
import com.makeramen.roundedimageview.RoundedImageView;

public class MovieInfoDlgFragment extends DialogFragment {

    //Views
    public TextView nameView;
    public TextView descriptionView;
    public TextView resolutionView;
    public ImageView logoView;
    public RoundedImageView movieImage;
    /**
     * Display values may be null; TextView.setText shows null as empty text.
     */
    public String name;
    public String description;
    public String imageUrl;
    public String resolution;

    private void initViews(View view) {
        nameView = view.findViewById(ViewIds.txt_name);
        descriptionView = view.findViewById(ViewIds.txt_description);
        resolutionView = view.findViewById(ViewIds.txt_resolution);
        logoView = view.findViewById(ViewIds.image_logo);
        movieImage = view.findViewById(ViewIds.image_movie);
    }
    /**
     * Values are kept in fields and applied in onCreateView. They also go into the fragment
     * arguments, which onCreate reads back, so a dialog the system recreates shows them again.
     */
    public static MovieInfoDlgFragment newInstance(String name, String desc, String imageUrl, String resolution) {
        MovieInfoDlgFragment dialogFragment = new MovieInfoDlgFragment();
        dialogFragment.name = name;
        dialogFragment.description = desc;
        dialogFragment.imageUrl = imageUrl;
        dialogFragment.resolution = resolution;
        Bundle args = new Bundle();
        args.putString("name", name);
        args.putString("description", desc);
        args.putString("image_url", imageUrl);
        args.putString("resolution", resolution);
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, StyleIds.FullScreenDialogStyle);
        // On first creation this rewrites the fields with the same values. After recreation, when
        // the fields start null, it is what restores them.
        if (getArguments() != null) {
            name = getArguments().getString("name");
            description = getArguments().getString("description");
            imageUrl = getArguments().getString("image_url");
            resolution = getArguments().getString("resolution");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(LayoutIds.dlg_movie_info, container, false);
        initViews(v);
        // Views are filled here rather than in newInstance because the views exist only once the
        // layout is inflated and the fields only after onCreate.
        nameView.setText(name);
        descriptionView.setText(description);
        resolutionView.setText(resolution);
        // Loading is handed to ImageLoader with the target view, the URL, default_bg and logoView;
        // how each is used is up to ImageLoader.
        ImageLoader.loadImage(getContext(),movieImage,imageUrl, DrawableResources.default_bg,logoView);

        return v;
    }


}
