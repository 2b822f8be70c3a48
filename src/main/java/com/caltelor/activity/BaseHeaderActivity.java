/*
 * Wraps every content view in a RelativeLayout below a shared header inflated from view_header,
 * then binds the header's title and left and right function views. All setContentView overloads
 * funnel into the three-argument one, and the left button calls finish, so it follows
 * BaseActivity's double-press rule.
 */
package com.caltelor.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltelor.R;

public class BaseHeaderActivity extends BaseActivity {

    protected TextView tvTitle;
    protected ImageView ivShadow;
    protected ImageView ibLFunction;
    protected TextView tvLFunction;
    protected ImageButton ibRFunction;
    protected TextView tvRFunction;


    @Override
    public void setContentView(int layoutResID) {
        // Inflated without a parent, so the view has no layout params and the three-argument
        // overload creates them.
        View view = (View) getLayoutInflater().inflate(layoutResID, null);
        setContentView(view);
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, view.getLayoutParams());
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        RelativeLayout viewGroup = new RelativeLayout(this);
        getLayoutInflater().inflate(R.layout.view_header, viewGroup);
        View headerView = viewGroup.getChildAt(0);
        // Gives the header an id so the content can be placed BELOW it; the layout resource value
        // serves as that id.
        headerView.setId(R.layout.view_header);
        // Any existing params must be RelativeLayout.LayoutParams for this cast, and either way
        // the content is forced to fill the space under the header.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
        if (lp == null) {
            lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        } else {
            lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            lp.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        }
        lp.addRule(RelativeLayout.BELOW, headerView.getId());
        view.setLayoutParams(lp);
        viewGroup.addView(view);
        lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        super.setContentView(viewGroup, lp);
        // Lookups go through the wrapper, which already holds the header, and run on every
        // setContentView call; subclasses may override initialize.
        initialize(viewGroup);
    }

    protected void initialize(ViewGroup vg) {
        tvTitle = (TextView) vg.findViewById(R.id.tvTitle);

        ibLFunction = (ImageView) vg.findViewById(R.id.ibLFunction);
        tvLFunction = (TextView) vg.findViewById(R.id.tvLFunction);
        ibRFunction = (ImageButton) vg.findViewById(R.id.ibRFunction);
        tvRFunction = (TextView) vg.findViewById(R.id.tvRFunction);
        ibLFunction.setImageResource(R.drawable.icon_back);
        ibLFunction.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
