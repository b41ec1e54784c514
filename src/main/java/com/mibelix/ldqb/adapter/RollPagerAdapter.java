package com.mibelix.ldqb.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.LoopPagerAdapter;
import com.squareup.picasso.Picasso;
import com.mibelix.ldqb.R;
import com.mibelix.ldqb.activity.AgentWebActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Looping banner carousel. Each page shows an image that, when tapped, opens its directUrl in
 * AgentWebActivity.
 */
public class RollPagerAdapter extends LoopPagerAdapter {

    private Context context;
    private List<Map<String, Object>> mapArrayList = new ArrayList<>();

    public RollPagerAdapter(RollPagerView viewPager, Context context, List<Map<String, Object>> imgs) {
        super(viewPager);
        this.context = context;
        // The caller's list itself is kept, so the page count follows later changes made to it.
        mapArrayList = imgs;
    }

    @Override
    public View getView(ViewGroup container, final int position) {
        // A new ImageView is built on every call; no page view is reused.
        ImageView view = new ImageView(context);
        Log.d("ccc",mapArrayList.get(position).get("image").toString());
        Picasso.with(context).load(mapArrayList.get(position).get("image").toString())
                .fit()
                .placeholder(R.drawable.logo)
                .error(R.drawable.logo)
                .into(view);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every entry must contain both "image" and "directUrl", since toString on a
                // missing value throws.
                String url = mapArrayList.get(position).get("directUrl").toString();
                Intent intent = new Intent(context, AgentWebActivity.class);
                // An empty url makes the banner inert when tapped.
                if (!url.equals("")) {
                    intent.putExtra("from","carousel");
                    intent.putExtra("url",url);
                    // NEW_TASK is needed because context may not be an Activity, and starting an
                    // activity from a non-Activity context requires the flag.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        });
        return view;
    }

    @Override
    public int getRealCount() {
        return mapArrayList.size();
    }
}
