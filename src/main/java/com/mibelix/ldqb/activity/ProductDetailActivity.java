/*
 * Shows the detail screen for one loan product. The constructor hands the layout to the base
 * class. initView binds the logo view and sets up a title bar whose left icon closes the screen.
 * It then reads the Loan passed in the launching Intent and loads that loan's logo.
 */
package com.mibelix.ldqb.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.mibelix.ldqb.R;
import com.mibelix.ldqb.entity.Loan;

public class ProductDetailActivity extends AppBaseActivity{

    private Loan loan;

    @BindView(R.id.imgLogo)
    ImageView imgLogo;

    public ProductDetailActivity() {
        super(R.layout.activity_product_detail);
    }

    @Override
    public void initView() {
        super.initView();
        // Binds imgLogo from the layout; this has to happen before the Picasso call at the end of
        // this method writes into that view.
        ButterKnife.bind(this);

        initTitle("", Color.parseColor("#1abc9c"), Color.parseColor("#000000"));
        mTitle.setIv_left(R.drawable.circle_delete, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Precondition: the launching Intent must carry a Serializable Loan under the key "data",
        // because the logo load below reads from it without any check.
        loan = (Loan) getIntent().getSerializableExtra("data");

        // The Loan's logo path is appended to the static path of the base URL setting, and Picasso
        // loads the image into imgLogo asynchronously.
        Picasso.with(this).load(getString(R.string.api_base_url)+"static/"+loan.getLogo()).into(imgLogo);
    }

    @Override
    protected String getMobEventId() {
        return null;
    }
}
