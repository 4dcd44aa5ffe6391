/*
 * Shows a list of match images as a large zoomable pager above a horizontal strip of 75x75
 * thumbnails, and tapping a thumbnail moves the pager to the same image. The list travels in the
 * fragment's arguments, and onCreateView reads it back before either adapter is built, so both
 * adapters index the same list in the same order. An empty list makes the imagesFound text visible
 * while the pager and strip stay empty.
 */
package com.norvotro.soccerstar.matchimages;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.norvotro.soccerstar.R;
import com.norvotro.soccerstar.utils.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Suppresses the lint check that rejects fragments with non-default constructors, since the list
 * is passed in through one.
 */
@SuppressLint("ValidFragment")
public class MatchImagesFragment extends Fragment {
    private ViewPager _pager;
    View myView;
    ArrayList<MatchImages> matchImagesList;
    GalleryPagerAdapter imageAdaptor;
    TextView imagesFound;
    RecyclerView horizontal_recycler_view;

    // The framework re-creates the fragment with this constructor; the list comes back from the arguments
    public MatchImagesFragment() {
    }

    @SuppressLint("ValidFragment")
    public MatchImagesFragment(ArrayList<MatchImages> matchImagesList) {
        this.matchImagesList = matchImagesList;
        Bundle arguments = new Bundle();
        arguments.putSerializable("matchImagesList", matchImagesList);
        // Putting the list in the arguments lets it come back after the framework re-creates the
        // fragment; the MatchImages elements therefore need to be Serializable.
        setArguments(arguments);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.matchimagelayout, null);

        initView();
        // Read back from the arguments even when the constructor already set the field, because
        // after re-creation only the arguments remain; the fragment must have been created through
        // the list constructor, or there are no arguments to read.
        matchImagesList = (ArrayList<MatchImages>) getArguments().getSerializable("matchImagesList");
        Log.e("ImageDataSize",": "+matchImagesList.size());

        if(matchImagesList.size()==0)
        {
            imagesFound.setVisibility(View.VISIBLE);
        }
        imageAdaptor = new GalleryPagerAdapter(getContext());
        _pager.setAdapter(imageAdaptor);
        // Keeps up to 6 pages on each side of the current one alive, so swiping back to nearby
        // images doesn't inflate and reload them again.
        _pager.setOffscreenPageLimit(6);



        HorizontalAdapter horizontalAdapter = new HorizontalAdapter(getActivity(), matchImagesList);

        //yeah, we are going to have a horizontal recyclerview
        LinearLayoutManager horizontalLayoutManager
                = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        horizontal_recycler_view.setLayoutManager(horizontalLayoutManager);

        //now populate it!
        horizontal_recycler_view.setAdapter(horizontalAdapter);

        horizontal_recycler_view.addOnItemTouchListener(
                new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                    // The position maps straight to a pager page because both adapters are built
                    // on the same list.
                    @Override public void onItemClick(View view, int position) {
                        // Show the tapped thumbnail in the large pager
                            _pager.setCurrentItem(position);

                    }
                })
        );


        return myView;
    }

    private void initView() {
        _pager = (ViewPager) myView.findViewById(R.id.largeImage);
        imagesFound = (TextView) myView.findViewById(R.id.imagesFound);
        horizontal_recycler_view = (RecyclerView) myView.findViewById(R.id.horizontal_recycler_view);

    }

    //====================================HorizontalAdapter==========================================================

    public class HorizontalAdapter extends RecyclerView.Adapter<HorizontalAdapter.MyViewHolder> {
        Activity activity;

        public class MyViewHolder extends RecyclerView.ViewHolder {

            public ImageView matchImageView;

            public MyViewHolder(View view) {
                super(view);
                matchImageView = (ImageView) view.findViewById(R.id.matchImageView);
            }
        }

        private List<MatchImages> matchImage;

        public HorizontalAdapter(Activity activity, List<MatchImages> horizontalList) {
            this.matchImage = horizontalList;
            this.activity = activity;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.horizontal_item_view, parent, false);


            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            final MatchImages itm = matchImage.get(position);
            // override makes Glide decode each thumbnail at 75x75 pixels, which keeps the strip's
            // memory small however large the source image is.
            Glide.with(activity).load(itm.getImagePath())
                    .asBitmap().override(75, 75).into(holder.matchImageView);
        }

        @Override
        public int getItemCount() {
            return matchImage.size();
        }
    }

    //==========================================GalleryPagerAdapter=================================================

    class GalleryPagerAdapter extends PagerAdapter {

        Context _context;
        LayoutInflater _inflater;


        public GalleryPagerAdapter(Context context) {
            _context = context;
            _inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // Reads the fragment's field directly, so the page count follows whatever list
            // onCreateView loaded.
            return matchImagesList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key object, so an identity check
            // is enough.
            return view == object;

        }


        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Inflated without attaching and then added by hand, because a PagerAdapter has to add
            // each page to the container itself in instantiateItem.
            View itemView = _inflater.inflate(R.layout.pager_gallery_item, container, false);
            container.addView(itemView);

            final SubsamplingScaleImageView imageView = (SubsamplingScaleImageView)

                    itemView.findViewById(R.id.image);


            MatchImages matchImages = matchImagesList.get(position);

            Log.e("ImageOaaaaaa", matchImages.getImagePath());


            // Glide decodes at 600x200 into a SimpleTarget, and the finished bitmap is handed to
            // SubsamplingScaleImageView, which Glide doesn't load into directly.
            Glide.with(_context).load(matchImages.getImagePath())
                    .asBitmap().override(600, 200).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation anim) {
                    imageView.setImage(ImageSource.bitmap(bitmap));
                }
            });

            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The cast expects the root of pager_gallery_item to be a LinearLayout; any other root
            // type would throw ClassCastException here.
            container.removeView((LinearLayout) object);
        }
    }


}
